/*
 * Map presets, each tied to a fixed zoom level of 6, 14 or 19.
 */
package soldarix.bimaps.modes;

public enum MapType {
    FAR(6),
    STANDARD(14),
    NEAR(19);

    private int zoom;

    MapType(int z) {
        this.zoom = z;
    }

    public int getZoom() {
        return this.zoom;
    }
}
