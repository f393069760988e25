/*
 * Pairs a timestamp with an orientation quaternion for the renderer.
 */
package co.brivovik.golf;

import org.rajawali3d.math.Quaternion;

public class TimedRotation {
    public long timestamp;
    public Quaternion quaternion;
}
