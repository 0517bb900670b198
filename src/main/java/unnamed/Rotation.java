/*
 * A single rotation constant that carries its angle in degrees.
 */
package unnamed;

public enum Rotation {
    ROTATE_90D(90);

    public final int degrees;

    Rotation(int degrees) {
        this.degrees = degrees;
    }
}
