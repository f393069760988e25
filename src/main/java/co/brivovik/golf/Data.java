package co.brivovik.golf;

import java.io.Serializable;

/**
 * One sensor sample from the watch.
 */
public class Data implements Serializable {
    /** Sample time, in nanoseconds. */
    public long timestamp;
    /** Acceleration. */
    public float ax, ay, az;
    /** Gyro rates. */
    public float rx, ry, rz;
    /** Rotation vector. */
    public float vx, vy, vz, vw;
    /** Gravity estimate, written by SwingMath.trimIdleFrames. */
    public float gx, gy, gz;
}
