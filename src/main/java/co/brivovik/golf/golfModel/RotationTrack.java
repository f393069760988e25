/*
 * Holds the start time that buildRotations sets from the setup timestamp.
 */
package co.brivovik.golf.golfModel;

public class RotationTrack {
	public long startTime;
}
