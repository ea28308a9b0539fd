package co.garvolio.squid.views;

import android.graphics.PointF;

@SuppressWarnings("unused")
public class Vector2D extends PointF {

    /**
     * Default constructor for empty Vector2D
     */
    public Vector2D() {
        super();
    }

    /**
     * Constructor with the given components
     *
     * @param x float
     * @param y float
     */
    public Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * Normalize the vector
     */
    public void normalize() {
        // A zero vector gives 0/0, so both components become NaN.
        float mag = (float) Math.sqrt(x * x + y * y);
        x = x / mag;
        y = y / mag;
    }


    /**
     * Computes the signed angle from the first vector to the second in degrees.
     * Both vectors are normalized in place.
     *
     * @param vector1 The first vector
     * @param vector2 The second vector
     * @return The angle between the vectors in degrees
     */
    public static float angleBetween(Vector2D vector1, Vector2D vector2) {
        // Both arguments are changed in place. The result is not wrapped: 170° to -170° gives
        // -340, not 20.
        vector1.normalize();
        vector2.normalize();
        return (float) (
                (Math.atan2(vector2.y, vector2.x) - Math.atan2(vector1.y, vector1.x))
                        * (180 / Math.PI));
    }
}
