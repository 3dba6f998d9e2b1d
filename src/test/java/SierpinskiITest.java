/*
 * Runs the SierpinskiI sketch in a real window and checks what it draws and how it reacts to
 * input. Each test starts an anonymous subclass that records every triangle call in drawn and
 * copies that list to lastFrame at the end of each draw. This lets tests read whole frames while
 * the animation thread keeps drawing. start blocks until the first frame exists, events go through
 * dispatchEvent, and waitFor polls for effects that show only in a later frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;

public class SierpinskiITest {

    final List<float[]> drawn = new ArrayList<>();
    /**
     * Written on the sketch's thread and read by test threads, so the field is volatile and
     * replaced with a whole new list each frame, never changed in place.
     */
    volatile List<float[]> lastFrame; // the triangles of the last frame drawn
    SierpinskiI sketch;

    @BeforeClass
    public static void loadMouseEvent() throws ClassNotFoundException {
        // On JDK 17, loading MouseEvent while a window is open can deadlock with AWT's own thread.
        Class.forName(MouseEvent.class.getName());
    }

    @Before
    public void start() throws InterruptedException {
        sketch = new SierpinskiI() {
            @Override
            public void draw() {
                // Clearing first keeps earlier frames out of the list, and copying after
                // super.draw means lastFrame never holds a half-drawn frame.
                drawn.clear();
                super.draw();
                lastFrame = new ArrayList<>(drawn);
            }

            @Override
            public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
                drawn.add(new float[] { x1, y1, x2, y2, x3, y3 });
                super.triangle(x1, y1, x2, y2, x3, y3);
            }
        };
        // runSketch returns before anything is drawn, so without this wait lastFrame could still
        // be null.
        PApplet.runSketch(new String[] { "SierpinskiI" }, sketch);
        waitFor(() -> lastFrame != null);
    }

    @After
    public void stop() {
        sketch.dispose();
        sketch.frame.dispose();
    }

    /**
     * Polls every 20 ms up to 500 times, about 10 seconds, then asserts once more so a timeout
     * fails the test.
     */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++)
            Thread.sleep(20);
        assertTrue(condition.getAsBoolean());
    }

    void send(int id, int times) {
        for (int i = 0; i < times; i++)
            sketch.dispatchEvent(new MouseEvent(sketch, id, 0, 0, 120, 80, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void startDrawsTheFirstFrameAtLevelThree() {
        assertEquals(500, sketch.width);
        assertEquals(500, sketch.height);
        assertEquals(3, sketch.num);
        // At level 3 a frame holds 3^2 = 9 triangles.
        assertEquals(9, lastFrame.size());
    }

    @Test
    public void levelNFillsThreeToTheNMinusOneTriangles() {
        drawn.clear();
        sketch.sierpinski(2, 0, 0, 4, 0, 0, 4);
        // Each corner keeps the midpoints next to it.
        assertEquals("[[0.0, 0.0, 2.0, 0.0, 0.0, 2.0], [4.0, 0.0, 2.0, 0.0, 2.0, 2.0], [0.0, 4.0, 2.0, 2.0, 0.0, 2.0]]",
                Arrays.deepToString(drawn.toArray()));
        drawn.clear();
        sketch.sierpinski(8, 0, 0, 4, 0, 0, 4);
        // 3^(8-1) = 2187 triangles.
        assertEquals(2187, drawn.size());
    }

    @Test
    public void theThirdCornerFollowsTheMouse() throws InterruptedException {
        // The new mouse position shows only after a later draw, so the check polls.
        send(MouseEvent.MOUSE_MOVED, 1);
        // At level 3 the seventh triangle starts at the third corner.
        waitFor(() -> lastFrame.get(6)[0] == 120 && lastFrame.get(6)[1] == 80);
    }

    @Test
    public void clicksRaiseToEightAndWithAKeyHeldLowerToOne() {
        // Seven clicks from 3 would give 10, so expecting 8 shows the level stops at 8.
        send(MouseEvent.MOUSE_PRESSED, 7);
        assertEquals(8, sketch.num);
        sketch.dispatchEvent(new KeyEvent(sketch, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        // With a key held, eight clicks from 8 would give 0, but the level stops at 1.
        send(MouseEvent.MOUSE_PRESSED, 8);
        assertEquals(1, sketch.num);
        sketch.dispatchEvent(new KeyEvent(sketch, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        send(MouseEvent.MOUSE_PRESSED, 1);
        assertEquals(2, sketch.num);
    }
}
