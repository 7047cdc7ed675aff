// Stand-in for Minecraft's LivingEntityRenderer (class_922; Minecraft is not served here).
package net.minecraft;

public class class_922<T extends class_1297, S extends class_10017> extends class_897<T, S> {
    /** No name tag for the camera entity: one does not see one's own. */
    @Override
    protected boolean method_4055(T entity) {
        return entity != class_310.method_1551().method_1560();
    }
}
