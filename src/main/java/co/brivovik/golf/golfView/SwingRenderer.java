/*
 * Keeps a list of timed rotations and a playback clock in nanoseconds. While playing, onRender
 * advances the clock by each frame's deltaTime, stops it at the swing's duration and reports
 * progress or the end to ShowActivity. setRotations and seekTo move the clock, and showFrame maps
 * the clock to the latest rotation at or before it. The club and target line hang under one
 * parent, swingView, which a drag rotates about y so that both turn together.
 */
package co.brivovik.golf.golfView;

import android.view.MotionEvent;

import co.brivovik.golf.ShowActivity;
import co.brivovik.golf.TimedRotation;

import org.rajawali3d.Object3D;
import org.rajawali3d.materials.Material;
import org.rajawali3d.primitives.RectangularPrism;
import org.rajawali3d.renderer.RajawaliRenderer;

import java.util.ArrayList;

/**
 * Plays a swing back in 3D: a club, whose shaft runs along its x axis, takes the rotation of the
 * playback time, and the optional target line takes the rotation at targetIndex. A horizontal
 * drag turns the view.
 */
public class SwingRenderer extends RajawaliRenderer {
    private final ShowActivity activity;
    private ArrayList<TimedRotation> rotations = new ArrayList<>();
    private int targetIndex = -1;
    private boolean playing = false;
    /** Playback time since the first rotation, in nanoseconds. */
    private long playbackTime = 0;
    private double viewAngle = 0.0;
    private float lastTouchX;
    private Object3D swingView;
    private Object3D club;
    private Object3D targetLine;

    public SwingRenderer(ShowActivity activity) {
        super(activity);
        this.activity = activity;
        // Renders at a target of 60 frames per second, which sets how often onRender advances the
        // clock.
        setFrameRate(60);
    }

    @Override
    protected void initScene() {
        getCurrentCamera().setZ(6.0);

        swingView = new Object3D();
        club = new Object3D();
        Object3D shaft = new RectangularPrism(2.0f, 0.04f, 0.04f);
        shaft.setMaterial(colored(0xFFD0D0D0));
        // The shaft is 2 long and centred on its origin, so shifting it by 1 spans x 0 to 2. The
        // club therefore turns about its grip end, with the head at x 2.
        shaft.setX(1.0);
        club.addChild(shaft);
        Object3D head = new RectangularPrism(0.3f, 0.12f, 0.12f);
        head.setMaterial(colored(0xFF3080FF));
        head.setX(2.0);
        club.addChild(head);
        targetLine = new RectangularPrism(6.0f, 0.02f, 0.02f);
        targetLine.setMaterial(colored(0xFFFFD000));
        // Both shapes are children of swingView, so the view angle turns them together while each
        // keeps its own orientation.
        swingView.addChild(targetLine);
        swingView.addChild(club);
        getCurrentScene().addChild(swingView);
        // setRotations may run before the scene exists; showFrame skips posing while club is null,
        // and this call poses the club once the scene is built.
        showFrame();
    }

    private static Material colored(int color) {
        Material material = new Material();
        material.setColor(color);
        return material;
    }

    /** Starts playing the rotations from their beginning; targetIndex -1 hides the target line. */
    public void setRotations(ArrayList<TimedRotation> rotations, int targetIndex) {
        // The caller's list is held as it is, and playback restarts from time 0 as playing.
        this.rotations = rotations;
        this.targetIndex = targetIndex;
        playbackTime = 0;
        playing = true;
        showFrame();
    }

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    /** Moves the playback to percent (0 to 100) of the swing. */
    public void seekTo(int percent) {
        // The multiplication comes before the division, in long arithmetic. For a 900 ms swing,
        // 900,000,000 ns at 25 gives 225,000,000 ns. Values outside 0 to 100 are not clamped here.
        playbackTime = duration() * percent / 100;
        showFrame();
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A 100-pixel drag to the right adds 50 to viewAngle. The null check covers touches
            // that arrive before initScene.
            viewAngle += (event.getX() - lastTouchX) * 0.5;
            if (swingView != null)
                swingView.setRotY(viewAngle);
        }
        // The position is stored on every event, including the down, so the first move is measured
        // from where the finger landed.
        lastTouchX = event.getX();
    }

    @Override
    protected void onRender(long ellapsedRealtime, double deltaTime) {
        if (playing && !rotations.isEmpty()) {
            // deltaTime is in seconds, so about 0.0167 s at 60 fps adds about 16,666,666 ns. The
            // clamp lands the clock exactly on the duration, so the equality test below can end
            // playback.
            playbackTime = Math.min(playbackTime + (long)(deltaTime * 1e9), duration());
            showFrame();
            // A single rotation has duration 0, so playback ends on its first frame and never
            // reaches the division by duration.
            if (playbackTime == duration()) {
                playing = false;
                activity.onPlaybackFinished();
            } else {
                // 450 ms into a 900 ms swing reports 50.
                activity.setPlaybackProgress((int)(100 * playbackTime / duration()));
            }
        }
        super.onRender(ellapsedRealtime, deltaTime);
    }

    private long duration() {
        if (rotations.isEmpty())
            return 0;
        // Uses only the first and last timestamps, so the rotations must be in time order.
        return rotations.get(rotations.size() - 1).timestamp - rotations.get(0).timestamp;
    }

    /** Shows the last rotation at or before the playback time. */
    private void showFrame() {
        if (rotations.isEmpty())
            return;
        // Turns the relative clock into an absolute timestamp to compare with the rotations.
        long time = rotations.get(0).timestamp + playbackTime;
        int frame = 0;
        // Scans from the start on each frame. With rotations at 0, 10 and 20 ms and the clock at
        // 15 ms, it stops at frame 1.
        while (frame + 1 < rotations.size() && rotations.get(frame + 1).timestamp <= time)
            frame++;
        if (club != null) {
            club.setOrientation(rotations.get(frame).quaternion);
            // When targetIndex is 0 or more it must be a valid index into rotations.
            targetLine.setVisible(targetIndex >= 0);
            if (targetIndex >= 0)
                targetLine.setOrientation(rotations.get(targetIndex).quaternion);
        }
    }
}
