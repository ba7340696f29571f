package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.MidpRunner;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Example caller of Animation, AnimationPlayer and Placement; run: mvn -B -q test -Dtest=AnimationExample
 * The animation file made for it, src/test/resources/unnamed/walk.ae, uses the effect
 * unnamed/dots.png (two 8x8 frames: red, blue). Its sequence 0 loops over 4 frames: red at x 0
 * from frame 0, blue at x 8 from frame 2; sequence 1 moves blue right 1 px a frame; sequence 2
 * is sequence 0 (sub-animation walk.ae) mirrored. Each line printed is the middle row of a
 * drawn frame: R red, B blue, . nothing.
 */
@RunWith(MidpRunner.class)
public class AnimationExample {

    @Test
    public void run() throws Exception {
        AnimationPlayer player = new AnimationPlayer("unnamed/walk.ae", true);
        player.setFrame(0);
        // Six ticks over a 4-frame looping sequence print frames 0 to 3 and then 0 and 1 again,
        // which shows the wrap.
        for (int tick = 0; tick < 6; tick++) {
            // elapsed is read before advance(), so the printed frame number is the frame that was
            // drawn.
            System.out.println("sequence 0, frame " + player.elapsed + ": " + draw(player.getAnimation(), 0, player.elapsed, 0));
            player.advance();
        }
        player.setFrame(1);
        // A do-while draws the last frame before advance() answers true and ends the sequence,
        // which does not loop.
        do System.out.println("sequence 1, frame " + player.elapsed + ": " + draw(player.getAnimation(), 1, player.elapsed, 0));
        while (!player.advance());
        // With x at 16 the mirrored frame lands inside the 16 px image. The test expects blue at
        // pixel 4.
        System.out.println("sequence 2, frame 2: " + draw(player.getAnimation(), 2, 2, 16));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytes);
        // type 5, an animation (1): ids[0] at sequence 1, at 10,20 on layer 2, 1 link: 9
        for (int v : new int[] { 5, 1, 0, 1, 10, 20, 2, 1, 9 }) dos.writeShort(v);
        Placement p = new Placement(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), new String[] { "unnamed/walk.ae" }, null);
        System.out.println("placement " + p.typeId + ": " + p.animation.animName + " sequence " + p.getIndex() + " at " + p.x + "," + p.y + " layer " + p.layer);
    }

    private static String draw(Animation a, int id, int arg, int x) {
        // Row 4 of this 8 px high image is the middle row that gets read back.
        Image image = Image.createImage(16, 8);
        a.draw(image.getGraphics(), id, -1, arg, x, 0, 0, null);
        int[] row = new int[16];
        image.getRGB(row, 0, 16, 0, 4, 16, 1);
        StringBuilder s = new StringBuilder();
        // Any other colour, including the blank background, prints as '.'.
        for (int c : row) s.append(c == 0xffff0000 ? 'R' : c == 0xff0000ff ? 'B' : '.');
        return s.toString();
    }

}
