// Stand-in for Minecraft's EntityRenderer (class_897; Minecraft is not served here): fills an entity's render state and
// submits its name tag.
package net.minecraft;

public class class_897<T extends class_1297, S extends class_10017> {
    public void render(T entity, S state, class_11659 queue) {
        state.field_53337 = method_4055(entity) ? entity.method_5476() : null;
        if (state.field_53337 != null) method_3926(state, new class_4587(), queue, new class_12075());
    }

    /** Whether the entity's name tag is drawn. */
    protected boolean method_4055(T entity) {
        return true;
    }

    /** Submits the name tag of the state. */
    protected void method_3926(S state, class_4587 matrices, class_11659 queue, class_12075 camera) {
        queue.nameTags.add(state.field_53337);
    }
}
