/*
 * Stand-in for the browser's applet viewer: no browser runs Java applets and JDK 17 has no
 * appletviewer. Hosts Geometrie in a Frame; the <param>s, width and height come as Name=Wert
 * arguments.
 */
package com.dallalor.Geometrie;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameter names are the text before the first '=' in an argument, and a repeated name keeps its
 * last value.
 */
public class GeometrieViewer implements AppletStub {

  Map<String,String> Parameter = new HashMap<>();
  Geometrie applet = new Geometrie();
  Frame frame = new Frame("Geometrie");

  GeometrieViewer(String[] args) {
    for(String a : args) {
      int i = a.indexOf('=');
      // Each argument must contain '=': "Body=P = (1 1)" stores "P = (1 1)" under Body, because
      // only the first '=' splits the argument.
      Parameter.put(a.substring(0,i), a.substring(i+1));
    }
    // Width and height default to 400 by 300, and a non-numeric value makes parseInt throw.
    Dimension d = new Dimension(Integer.parseInt(Parameter.getOrDefault("width","400")),
                                Integer.parseInt(Parameter.getOrDefault("height","300")));
    // The stub is set before init so that getParameter calls made during init see the parsed map.
    applet.setStub(this);
    applet.setPreferredSize(d);
    applet.setSize(d);
    applet.init();
    frame.add(applet);
    // pack sizes the frame to the applet's preferred size set above.
    frame.pack();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window stops and destroys the applet before exiting the JVM.
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
  }

  public String getParameter(String name) {
    return Parameter.get(name);
  }

  public boolean isActive() {
    return true;
  }

  /**
   * The document base, code base and applet context are all null.
   */
  public URL getDocumentBase() {
    return null;
  }

  public URL getCodeBase() {
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  /**
   * Resize requests are ignored, so the size stays the one fixed by pack.
   */
  public void appletResize(int width, int height) {
  }

  public static void main(String[] args) {
    GeometrieViewer viewer = new GeometrieViewer(args);
    viewer.frame.setVisible(true);
    // The constructor already ran init, so start follows the usual init–start order.
    viewer.applet.start();
  }
}
