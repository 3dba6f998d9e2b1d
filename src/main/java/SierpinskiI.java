import processing.core.PApplet;

public class SierpinskiI extends PApplet {
    
    final int numMax = 8;
    final int GAP = 100;

    int num = 3;
    float X1, Y1, X2, Y2, X3, Y3;
    boolean scende = false;

    @Override
    public void setup() {
        //Size of the window
        size(500,500);

        //Smooth edges
        smooth();

        //Initialize color settings
        noStroke();
        fill(0);

        //Initialize first triangle's points
        X1 = GAP;
        Y1 = height/2;
        X2 = width - GAP;
        Y2 = height/2;
        X3 = width/2;
        Y3 = GAP;

        //Draw only 1 frame
        noLoop();
    }

    @Override
    public void keyPressed() {
        scende = true;
    }

    @Override
    public void keyReleased() {
        scende = false;
    }

    @Override
    public void mouseMoved() {
        // Only the third corner follows the mouse; the first two stay at x 100 and 400 on y 250.
        X3 = mouseX;
        Y3 = mouseY;

        //Redraw
        redraw();
    }

    /**
     * While any key is held a click lowers the level, otherwise it raises it, always within 1 to
     * numMax.
     */
    @Override
    public void mousePressed() {
        //Decide to advance or step back
        if(scende && num > 1)
           num--;
        else if(!scende && num < numMax)
           num++;

        //Redraw
        redraw();
    }

    @Override
    public void draw() {
        //Set background
        background(255);

        //Draw the Sierpinski's triangle
        sierpinski(num,X1,Y1,X2,Y2,X3,Y3);
    }

   public void sierpinski(int level, float x1, float y1, float x2, float y2, float x3, float y3) {

       // Each level splits a triangle into three, so level n fills 3^(n-1) triangles; numMax 8
       // gives 2187.
       if (level == 1)
           triangle(x1,y1,x2,y2,x3,y3);
       else {
           //Calculate the midpoints of the new sides S_NewX
           final float s_New1X = (x1 + x2) / 2.0f;
           final float s_New1Y = (y1 + y2) / 2.0f;
           final float s_New2X = (x2 + x3) / 2.0f;
           final float s_New2Y = (y2 + y3) / 2.0f;
           final float s_New3X = (x1 + x3) / 2.0f;
           final float s_New3Y = (y1 + y3) / 2.0f;

           //Recursively draw the subtriangles
           sierpinski(level - 1, x1, y1, s_New1X, s_New1Y, s_New3X, s_New3Y);
           // Each subtriangle keeps one original corner and the two midpoints next to it, so the
           // middle triangle stays empty.
           sierpinski(level - 1, x2, y2, s_New1X, s_New1Y, s_New2X, s_New2Y);
           sierpinski(level - 1, x3, y3, s_New2X, s_New2Y, s_New3X, s_New3Y);
       }
   }

   public static void main(String args[]) {
       PApplet.main(new String[] { "--bgcolor=#F0F0F0", "SierpinskiI" });
   }

}
