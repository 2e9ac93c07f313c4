// Stand-in for Minecraft's VoxelShape: here a single box in block units.
package net.minecraft.world.phys.shapes;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public static final VoxelShape EMPTY = new VoxelShape(0, 0, 0, 0, 0, 0);
    public static final VoxelShape BLOCK = new VoxelShape(0, 0, 0, 1, 1, 1);

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "box(%s %s %s .. %s %s %s)", minX * 16, minY * 16, minZ * 16, maxX * 16, maxY * 16, maxZ * 16);
    }
}
