/*
 * Each test builds the viewer from Name=Wert arguments, paints the applet offscreen and checks
 * fixed pixel colours against colours set or defaulted, plus the worker thread's start/stop
 * behaviour and two helper methods. malen builds a fresh viewer per call, paints synchronously
 * into a BufferedImage and disposes the frame, so no window is shown. Locale-dependent formatting
 * is tested under Locale.US and the default locale is restored afterwards.
 */
package com.dallalor.Geometrie;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.Locale;
import org.junit.Test;

public class GeometrieTest {

  /**
   * SCHWARZ is black as a 24-bit RGB value.
   */
  static final int KOORD = 0x424242, SCHWARZ = 0;

  /** Hosts the applet as GeometrieViewer does, then paints it into an image. */
  static BufferedImage malen(String... args) {
    GeometrieViewer viewer = new GeometrieViewer(args);
    Geometrie applet = viewer.applet;
    BufferedImage bild = new BufferedImage(applet.w, applet.h, BufferedImage.TYPE_INT_RGB);
    applet.paint(bild.getGraphics());
    // The frame was never shown, so dispose only releases its native resources.
    viewer.frame.dispose();
    return bild;
  }

  static int farbe(BufferedImage bild, int x, int y) {
    // The mask drops the alpha byte so that pixels compare against 24-bit constants.
    return bild.getRGB(x, y) & 0xffffff;
  }

  @Test
  public void figurInDenGesetztenFarben() {
    BufferedImage b = malen("Titel=Kreis", "Hintergrund=#102030", "Linierungsfarbe=#405060",
        "Farbe=#c00000");
    assertEquals(0x102030, farbe(b, 60, 60));
    assertEquals(0x405060, farbe(b, 60, 50));
    assertEquals(KOORD, farbe(b, 100, 270));
    assertEquals(KOORD, farbe(b, 30, 100));
    assertEquals(SCHWARZ, farbe(b, 150, 230));
    assertEquals(SCHWARZ, farbe(b, 233, 150));
    boolean titel = false;
    for (int x = 100; x < 300; x++)
      for (int y = 0; y < 30; y++)
        titel |= farbe(b, x, y) == 0xc00000;
    assertTrue(titel);
  }

  @Test
  public void vorgabeFarbenUndUnlesbaresHex() {
    BufferedImage b = malen();
    assertEquals(0xf3f3ff, farbe(b, 60, 60));
    assertEquals(0xaaaaff, farbe(b, 60, 50));
    // An unreadable hex background is expected to come out black.
    assertEquals(SCHWARZ, farbe(malen("Hintergrund=#zzzzzz"), 60, 60));
  }

  @Test
  public void bodyPunkte() {
    BufferedImage b = malen("Body=Punkt A = (1 1)||Punkt B = (4 2)|");
    assertEquals(SCHWARZ, farbe(b, 73, 230));
    assertEquals(SCHWARZ, farbe(b, 193, 190));
    // With a Body given, (153,110) shows grid colour, while without one (next line) it is black.
    assertEquals(0xaaaaff, farbe(b, 153, 110));
    assertEquals(SCHWARZ, farbe(malen(), 153, 110));
  }

  @Test
  public void pfeilspitzenZeigenLaengsDerAchsen() {
    BufferedImage b = malen();
    assertEquals(KOORD, farbe(b, 28, 28));
    assertEquals(KOORD, farbe(b, 32, 28));
    // The point just above the arrow tip at (30,17) must not be axis-coloured.
    assertNotEquals(KOORD, farbe(b, 30, 17));
    assertEquals(KOORD, farbe(b, 372, 268));
    assertEquals(KOORD, farbe(b, 372, 272));
  }

  @Test
  public void gitterLiegtAufDerXAchse() {
    // With height 350, a grid line is expected at y=300.
    assertEquals(0xaaaaff, farbe(malen("height=350"), 60, 300));
  }

  @Test
  public void startUndStop() throws InterruptedException {
    GeometrieViewer viewer = new GeometrieViewer(new String[0]);
    viewer.applet.start();
    // The thread is captured before stop, because stop clears the field; join then waits at most 2
    // s for it to end.
    Thread t = viewer.applet.thread;
    assertTrue(t.isAlive());
    viewer.applet.stop();
    assertNull(viewer.applet.thread);
    t.join(2000);
    assertFalse(t.isAlive());
    viewer.frame.dispose();
  }

  @Test
  public void getParameterList() {
    Geometrie g = new Geometrie();
    // A trailing separator adds no empty last element, but a leading one gives an empty first
    // element.
    assertArrayEquals(new String[] {"a", "b"}, g.getParameterList("a|b|", '|'));
    assertArrayEquals(new String[] {"", "a"}, g.getParameterList("|a", '|'));
    assertEquals(0, g.getParameterList("", '|').length);
    assertNull(g.getParameterList(null, '|'));
  }

  @Test
  public void doubleRetStringPlus() {
    Locale vorher = Locale.getDefault();
    Locale.setDefault(Locale.US);
    // fmt is reset so that it is built under Locale.US, giving a '.' decimal point.
    Geometrie.fmt = null;
    try {
      assertEquals("3.14", Geometrie.DoubleRetStringPlus(3.14159, 6, 2));
      // Here 2 with 3 decimals yields "2.000", with no padding to width 5.
      assertEquals("2.000", Geometrie.DoubleRetStringPlus(2, 5, 3));
    } finally {
      Locale.setDefault(vorher);
    }
  }
}
