/*
 * Draws sequences of unnamed/walk.ae into a fresh 16×8 image and reads single pixels to check
 * keyed frames, looping, movement and mirroring. The file also checks what a frame pushes to a
 * DrawQueue, how AnimationPlayer reports the end of a sequence, how a Placement is read from
 * shorts, and that a missing file throws.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.MidpRunner;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** unnamed/walk.ae: sequence 0 loops red (0..) then blue (2..) at x 8; 1 moves blue 1 px a frame; 2 is 0 mirrored. */
@RunWith(MidpRunner.class)
public class AnimationTest {

    /**
     * WHITE is the colour of a newly created image that nothing has drawn on.
     */
    private static final int RED = 0xffff0000, BLUE = 0xff0000ff, WHITE = 0xffffffff;

    /**
     * Draws sequence id at frame arg, offset by x, and reads pixel px on the middle row, y = 4.
     */
    private static int pixel(int id, int arg, int x, int px) {
        Image image = Image.createImage(16, 8);
        Animation.getAnimation("unnamed/walk.ae").draw(image.getGraphics(), id, -1, arg, x, 0, 0, null);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, px, 4, 1, 1);
        return rgb[0];
    }

    @Test
    public void drawsKeysLoopsMovesAndMirrors() {
        assertEquals(RED, pixel(0, 0, 0, 4));
        assertEquals(WHITE, pixel(0, 0, 0, 12));
        // Frame 6 in a four-frame loop shows frame 2, where blue starts at x 8.
        assertEquals(BLUE, pixel(0, 6, 0, 12));
        // At frame 5 the moving blue square's left edge lies between pixels 1 and 2.
        assertEquals(WHITE, pixel(1, 5, 0, 1));
        assertEquals(BLUE, pixel(1, 5, 0, 2));
        // The mirrored sequence is drawn at x 16 and puts blue on the left half.
        assertEquals(BLUE, pixel(2, 2, 16, 4));
    }

    @Test
    public void pushesTagsAndEventsOfAFrame() {
        DrawQueue queue = new DrawQueue();
        Animation a = Animation.getAnimation("unnamed/walk.ae");
        a.pushTags(queue, 0, 0);
        a.pushTags(queue, 0, 1);
        a.pushEvents(queue, 1, 2);
        // Tags of sequence 0 at frames 0 and 1 plus the events of sequence 1 at frame 2 make six
        // queue entries.
        assertEquals(6, queue.size);
        assertEquals(7, queue.items[0]);
        assertEquals(5, queue.items[5]);
    }

    @Test
    public void playerLoopsOrFinishes() {
        AnimationPlayer player = new AnimationPlayer("unnamed/walk.ae", true);
        player.setFrame(0);
        // Four advances through a four-frame loop never report an end and bring elapsed back to 0.
        for (int i = 0; i < 4; i++) assertEquals(false, player.advance());
        assertEquals(0, player.elapsed);
        player.setFrame(1);
        player.advance();
        player.advance();
        // Sequence 1 does not loop, so its third advance reports the end.
        assertEquals(true, player.advance());
    }

    @Test
    public void readsPlacement() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytes);
        // The shorts are type 5, an animation, index 0 into the names, sequence 1, x 10, y 20,
        // layer 2, one link, and the link 9.
        for (int v : new int[] { 5, 1, 0, 1, 10, 20, 2, 1, 9 }) dos.writeShort(v);
        Placement p = new Placement(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), new String[] { "unnamed/walk.ae" }, null);
        assertEquals(1, p.getIndex());
        assertEquals(20, p.y);
        assertEquals(9, p.links[0]);
    }

    @Test(expected = GameException.class)
    public void missingAnimationFails() {
        Animation.getAnimation("unnamed/none.ae");
    }

}
