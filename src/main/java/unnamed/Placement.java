/*
 * Places one map object at a position and layer, with links to other objects. The object is either
 * an animation player or a named frame. Placements sort by y, then x, and count as equal by
 * typeId.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class Placement implements Ordered {

    public AnimationPlayer animation;
    public int typeId;
    public int x;
    public int y;

    public String name;
    public int index;

    public int layer;

    public short[] links;

    public ObjectList attributes;

    public boolean visible = true;

    /**
     * Reads typeId and a kind flag. Kind 1 is followed by an animation id index and a frame; any
     * other kind by a name index and a frame index. Then come x, y, layer and a count-prefixed
     * link list. attributes stays null.
     */
    public Placement(DataInputStream dis, String[] ids, String[] names) throws IOException {
        typeId = dis.readShort();
        if (dis.readShort() == 0x01) {
            animation = new AnimationPlayer(ids[dis.readShort()], true);
            animation.setFrame(dis.readShort());
        } else {
            name = names[dis.readShort()];
            index = dis.readShort();
        }
        x = dis.readShort();
        y = dis.readShort();
        layer = dis.readShort();
        links = new short[dis.readShort()];
        for (int i = 0; i < links.length; i++) links[i] = dis.readShort();
    }

    public Placement(int typeId, String name, int index, int x, int y, int layer, ObjectList attributes) {
        this.typeId = typeId;
        // Names ending in ".ae" become animations started at index; any other name is stored with
        // its index.
        if (name.endsWith(".ae")) {
            animation = new AnimationPlayer(name, true);
            animation.setFrame(index);
        } else {
            this.name = name;
            this.index = index;
        }
        this.attributes = attributes;
        this.x = x;
        this.y = y;
        this.layer = layer;
        this.links = new short[0];
    }

    public final void setVisible(boolean i) {
        visible = i;
    }

    public final void setIndex(int index) {
        // Negative indices are ignored in both branches.
        if (animation != null) { if (index >= 0) animation.setFrame(index); }
        else { if (index >= 0) this.index = index; }
    }

    public final int getIndex() {
        return (animation != null ? animation.frameIndex : index);
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Smaller y comes first, then smaller x, so (5, 10) sorts before (3, 12). Equal x and y give 0
     * even for different types.
     */
    public final int compareTo(Object obj) {
        Placement a = this;
        Placement b = (Placement)obj;
        if (a.y < b.y) return -1;
        else if (a.y > b.y) return 1;
        else if (a.x < b.x) return -1;
        else if (a.x > b.x) return 1;
        else return 0;
    }

    public final boolean equals(Object obj) {
        // Matches on typeId alone; an argument that is not a Placement throws ClassCastException.
        return (((Placement)obj).typeId == typeId);
    }

}
