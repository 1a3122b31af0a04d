/*
 * Applet that draws a fixed coordinate sheet: background, grid, optional title, two arrowed axes,
 * three fixed labelled points, a circle and any points listed in the Body parameter. init reads
 * the size and parameters and sets the cm bounds xl, xr, yb, yt so the origin sits 30 pixels from
 * the left and bottom edges. paint renders once into the off-screen image im, then copies that
 * image to the screen on every call. Centimetre positions become pixels through XcmRetXpi and
 * YcmRetYpi, with y flipped. start and stop manage a thread whose loop only sleeps.
 */
package com.dallalor.Geometrie;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.text.NumberFormat;

public class Geometrie extends Applet implements Runnable{

	Thread thread;

	Image im;
	int w,h;

	int ClipBorder = 5;

	int origin_x,origin_y;
	/**
	 * Set by init from the origin; with origin_x 30 and 40 pixels per cm, xl is -0.75.
	 */
	double xl,xr,yt,yb;  // grenzen in cm;

	int GridSizePixel = 20;	// pixel zwischen den linien
	double GridSizeCm = 0.5;

	Color BackColor = Color.gray;
    Color GridColor = Color.red;
    Color TextColor = Color.black;
    Color KoordColor = new Color(0x42,0x42,0x42);
    Color DrawColor = Color.black;

	int gx1,gy1,gx2,gy2;
	
	Font f_titel,f_def;
	int TitleHeight;

	String Title;
  String Input[];

   static NumberFormat fmt;
   /**
    * Arrowhead length in cm, measured back from the tip along the vector.
    */
   double VectorLen = 0.30000000000000004;
   double VectorWidth = 0.2;

   String DefaultBody = "Punkt M = (3 4) ";

	int paint_count;
	{
		gx1 = gy1 = 10;
		gx2 = gy2 = 10;
	}

  /**
   * Scales a length only, without offset; at 20 pixels per 0.5 cm, 2 cm gives 80 pixels.
   */
  int CmRetPixel(double cm) {
  	return (int)(GridSizePixel * cm / GridSizeCm);
  }

  /**
   * Reuses one shared static formatter, created on first call; d fixes both the minimum and
   * maximum fraction digits, so (3.14159, _, 2) gives 3.14 in the default locale's format.
   */
  public static String DoubleRetStringPlus(double y, int w, int d) {
     if(fmt==null) {
        fmt = NumberFormat.getInstance();
        fmt.setMinimumIntegerDigits(1);
     }
     fmt.setMaximumIntegerDigits(30);
     fmt.setMaximumFractionDigits(d);
     fmt.setMinimumFractionDigits(d);
     return fmt.format(y);
  }


  public void GraphicsDrawCircleCm(Graphics g, double xcm, double ycm, double r) {
     GraphicsDrawPointNameCm(g, xcm, ycm, "");
     // The arc's bounding box starts at the top-left corner (xcm-r, ycm+r), because pixel y grows
     // downward.
     g.drawArc(XcmRetXpi(xcm-r),YcmRetYpi(ycm+r), CmRetPixel(2*r),CmRetPixel(2*r),0,360);
  }

  public void GraphicsDrawGeometrie(Graphics g) {
  	int i = 0;
	
  	// Always draws into the off-screen image, whatever g is passed in, and releases that context
  	// at the end.
  	g = im.getGraphics();
 		g.setColor(BackColor);
  	g.fillRect(0,0,w,h);
  	GraphicsDrawGrid(g,origin_x,origin_y, GridSizePixel);
  	if(TitleHeight > 0) {
  		g.setColor(TextColor);
  		GraphicsFontDrawStringCenter(g,f_titel,w/2,17,Title);
  	}

  	int cb = ClipBorder;
  	g.setClip(cb,cb,w-2*cb,h-2*cb);

    g.setColor(KoordColor);
		// X - Achse
    GraphicsDrawVectorCm(g, xl,0,xr-0.5,0);
	  // Y-Achse 
    GraphicsDrawVectorCm(g, 0,yb,0,yt-0.5);

	g.setColor(DrawColor);
   // Punkt C einzeichnen
   GraphicsDrawPointNameCm(g, 2,3,"C");

   // Punkt D einzeichnen
   GraphicsDrawPointNameCm(g, 1.5,8,"D");

   // Punkt E einzeichnen
   GraphicsDrawPointNameCm(g, 5,3,"E");

   // Kreis einzeichnen
   GraphicsDrawCircleCm(g,3,3, 2);

   // Punkte aus Body einzeichnen: "Punkt <Name> = (<x> <y>)", andere Eintraege uebergehen
   for(i=0;i<Input.length;i++) {
      // "Punkt M = (3 4)" splits into Punkt, M, =, (3 and 4); stripping the first char of (3 and
      // the last of 4) gives the point (3, 4) named M.
      String p[] = getParameterList(Input[i].trim(),' ');
      if(p.length == 5 && p[0].equals("Punkt"))
         GraphicsDrawPointNameCm(g, Double.parseDouble(p[3].substring(1)),
            Double.parseDouble(p[4].substring(0,p[4].length()-1)), p[1]);
   }

   g.setColor(KoordColor);
   g.dispose();
  }

  // draw grid lines

  public void GraphicsDrawGrid(Graphics g, int ori_x, int ori_y, int pixels) {
   // With origin_x 30 and 20-pixel spacing, vertical lines fall at 10, 30, 50 and so on.
   gx1 = ori_x % pixels;
   gy1 = ori_y % pixels;
   gx2 = 10;
   gy2 = 10;
  	int x;
  	int y;
     g.setColor(GridColor);
	  // Die Linien beginnen dort, wo eine Linie durch den Ursprung zuerst ins Bild faellt, so
	  // liegt bei jeder Groesse eine Linie auf jeder Achse.
	  for(x = gx1;x<w;x+=pixels) {
        g.drawLine(x,0,x,h-1);
        // gx2 and gy2 end up holding the last line positions drawn.
        gx2=x;
     }
	  for(y = gy1; y < h;y+=pixels) {
        g.drawLine(0,y,w-1,y);
        gy2 = y;
     }
  }
  
	public void GraphicsDrawPointName(Graphics g, int x, int y, String name) {
		g.drawLine(x,y-3,x,y+3);
		g.drawLine(x-3, y,x+3,y);
		GraphicsFontDrawStringCenter(g,f_def, x, y, name);
	}

  public void GraphicsDrawPointNameCm(Graphics g, double xcm, double ycm, String name) {
		int x = XcmRetXpi(xcm);
		int y = YcmRetYpi(ycm);
		GraphicsDrawPointName(g, x, y, name);
  }

  public void GraphicsDrawRectColor(Graphics g, int gx1, int gy1, int gx2, int gy2) {
		// Draws the outline with the bottom edge doubled, plus both diagonals, each thickened by
		// an offset line.
		g.drawLine(gx1,gy2, gx2, gy2);
  		g.drawLine(gx1,gy2+1, gx2, gy2+1);

        g.drawLine(gx1,gy1,gx2,gy2);     
        g.drawLine(gx2, gy1, gx1, gy2);     
        g.drawLine(gx2-1, gy1, gx1, gy2-1);
        g.drawLine(gx2, gy1+1, gx1+1, gy2);

        g.drawLine(gx2,gy2,gx2,gy1);
        g.drawLine(gx2, gy1,gx1,gy1);      
        g.drawLine(gx1,gy1,gx1,gy2);
  }
    
  public void GraphicsDrawVectorCm(Graphics g, double x1, double y1, double x2, double y2) {
  		double vx,vy,vlen;
  		vx = x2 - x1;
  		vy = y2 - y1;
  		vlen = Math.sqrt(vx*vx + vy*vy);

	    int x[] = new int[3];
	    int y[] = new int[3];
		int p3x,p3y;
		p3x = XcmRetXpi(x2);
		p3y = YcmRetYpi(y2);

	    // Die Spitze liegt bei (x2,y2), die Grundlinie VectorLen zurueck und VectorWidth breit
	    // quer zum Vektor.
	    double bx = x2 - VectorLen*vx/vlen;
	    double by = y2 - VectorLen*vy/vlen;
	    // q is the half-width offset perpendicular to the vector; for the x-axis (vy 0) qx is 0
	    // and qy is 0.1, so the base corners lie 0.1 cm above and below.
	    double qx = VectorWidth/2*vy/vlen;
	    double qy = VectorWidth/2*vx/vlen;
	    x[0] = p3x;
	    x[1] = XcmRetXpi(bx+qx);
	    x[2] = XcmRetXpi(bx-qx);
	    y[0] = p3y;
	    // by-qy is paired with bx+qx, and by+qy with bx-qx, so each corner sits on the
	    // perpendicular.
	    y[1] = YcmRetYpi(by-qy);
	    y[2] = YcmRetYpi(by+qy);

		g.drawLine(XcmRetXpi(x1),YcmRetYpi(y1),p3x,p3y);
        g.fillPolygon(x,y,3);
  }
  
  public void GraphicsDrawVectorPixel(Graphics g, int x1, int y1, int x2, int y2) {
		g.drawLine(x1,y1,x2,y2);
  }

  public void GraphicsFontDrawStringCenter(Graphics g, Font f, int x, int y, String s) {
  	g.setFont(f);	
  	FontMetrics fm = g.getFontMetrics(f);
	int xlen = fm.stringWidth(s);
	int asc = fm.getAscent();

	// The baseline is lowered by half the ascent so the text centres on y vertically; the extra 10
	// shifts it left of the centre.
	g.drawString(s, x-xlen/2-10,y+asc/2);
  }

  double PixelRetCm(int pixel) {
	return pixel*GridSizeCm/GridSizePixel;
  }

   /**
    * Any parse failure returns 0, so a malformed colour parameter yields black.
    */
   public int StrBaseRetInt(String s, int base) {
       int ret=0;
       try {
           ret = Integer.parseInt(s, base);
       }
       catch(Exception e) {}
       return ret;
   }

  int XcmRetXpi(double xcm) {
		return (int)(GridSizePixel*(xcm-xl)/GridSizeCm);
  }

  int YcmRetYpi(double ycm) {
		// y is measured down from the top bound yt, so ycm 0 lands on origin_y.
		return (int)(GridSizePixel*(yt-ycm)/GridSizeCm);
  }

  /**
   * Falls back to ret when the applet has no parameter of that name.
   */
  String getParameter(String p,String ret) {
	  p = getParameter(p);
	  if(p == null) {
		p = ret;
	  }
	  return p;

  }

  /**
   * Counts delimiters first, plus one if text follows the last, then cuts the pieces: "a||b" gives
   * a, empty, b; "a|b|" gives a, b; null input returns null.
   */
  String[] getParameterList(String s, char delim) {
	String tmp_s = s;
  	String result[] = null;

  	if(s!=null) {
		int ncount = 0;
		int i=0;

		while((i=tmp_s.indexOf(delim)) >= 0) {
			tmp_s = tmp_s.substring(i+1);
			ncount++;
		}

		if(tmp_s.length()>0) ncount++;

		result = new String[ncount];
		tmp_s = s;

		for(int n=0;n<result.length;n++) {
			i = tmp_s.indexOf(delim);
			if(i<0) {
				result[n] = tmp_s.substring(0, tmp_s.length());
				tmp_s = null;
			} else {
				result[n] = tmp_s.substring(0, i);
				tmp_s = tmp_s.substring(i+1);
			}
		}
		return result;
	}
  	return result;
  }

   public void init() {
    // Must run before paint, which uses w, h, the bounds and Input.
    w = getSize().width;
    h = getSize().height;

    origin_x = 30;
    origin_y = h - 30;

    xl = PixelRetCm(-origin_x);
    xr = PixelRetCm(w-origin_x);
    yb = PixelRetCm(origin_y-h);
    yt = PixelRetCm(origin_y);

	String s;

	s = getParameter("Body", DefaultBody);
	Input = getParameterList(s,'|');

	s = getParameter("Hintergrund", "#f3f3ff");
	// The colour strings are expected as #rrggbb; the leading character is dropped before parsing
	// as hex.
	BackColor = new Color(StrBaseRetInt(s.substring(1),16));

	s = getParameter("Linierungsfarbe", "#aaaaff");
	GridColor = new Color(StrBaseRetInt(s.substring(1),16));

	s = getParameter("Farbe", "#000000");
	TextColor = new Color(StrBaseRetInt(s.substring(1),16));

	Title = getParameter("Titel","");
	TitleHeight = 20;
  }

  public void paint(Graphics g) {
   // The image and fonts are built once; later repaints only copy im.
   if (im==null)	{
     f_titel = new Font("Times",Font.BOLD|Font.ITALIC,16);
     f_def = new Font("Times",Font.BOLD,14);

	im = createImage(w,h);
	if(im!=null) {
		Graphics gi = im.getGraphics();
		GraphicsDrawGeometrie(gi);
		gi.dispose();
	}
   }
   g.drawImage(im,0,0,this);
 }

 public void run() {
   // stop clears thread, which ends this loop.
   while(thread!=null) {
	  try{Thread.sleep(1000);
      }catch(InterruptedException e){}
   }
 }

 public void start() {
  if(thread==null)
  {
   thread = new Thread(this);
   thread.start();
  }
 }

 public void stop() {
  if(thread!=null) {
   thread.stop();
   thread = null;
  }
 }
} // Ende Geometrie
