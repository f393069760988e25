/*
 * Turns timed motion samples into a chain of orientations and then into swing metrics.
 * trimIdleFrames fills each visited sample's gx, gy and gz fields and drops leading samples.
 * computeSetupRotation builds a starting orientation, and buildRotations multiplies per-sample
 * deltas from deltaRotation into a caller-supplied orientation, storing one TimedRotation per
 * sample. computeMetrics walks rotations and samples by a shared index, so it needs at least as
 * many rotations as samples; it saves numbers on a ParseObject and returns display strings.
 */
package co.brivovik.golf.golfModel;

import android.text.Html;
import android.util.Log;
import android.view.ViewGroup;

import co.brivovik.golf.Data;
import co.brivovik.golf.TimedRotation;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.rajawali3d.math.Quaternion;
import org.rajawali3d.math.vector.Vector3;

public class SwingMath{

	/**
	 * If any of rx, ry or rz reaches this magnitude, deltaRotation takes the difference of the two
	 * samples' stored quaternions instead of integrating the rates.
	 */
	private static float angularLimit = 10000.0f;

	/**
	 * trimIdleFrames counts a sample as quiet only when its accelerometer magnitude lies strictly
	 * between lLimit and uLimit.
	 */
	private static double uLimit = 10.296982669830323;
	private static double lLimit = 9.316317653656006;
	/**
	 * Static scratch arrays: dq and dst serve applyRotation, st serves trimIdleFrames and qt
	 * serves deltaRotation. Each is written before it is read, so no value carries over between
	 * calls.
	 */
	private static double dq[] = new double[4];
	private static double dst[] = new double[4];
	private static double st[] = new double[4];
	private static float qt[] = new float[4];

	/**
	 * Returns atan of matrix element 4 over element 8, in degrees within [-90, 90]. Only the ratio
	 * is used, so flipping the sign of both elements gives the same tilt.
	 */
	public static float getTiltAngle(Quaternion q) {
		double[] mat = new double[16];
		q.toRotationMatrix(mat);
		double top = mat[4];
		double bot = mat[8];
		double ratio = top / bot;
		double angle = Math.atan(ratio);
		return (float) Math.toDegrees(angle);
	}

	/**
	 * Returns the heading of matrix elements 0 and 4 in [0, 360). atan(e4/e0) gives (-90, 90); a
	 * negative e0 adds 180, and a result that is still negative adds 360. Example: e0 = -1, e4 = 1
	 * gives -45 + 180 = 135. The left-handed case negates both elements, which moves the result by
	 * 180 (here to 315).
	 */
	public static float getSwingAngle(Quaternion q, boolean lefty) {
		double[] mat = new double[16];
		q.toRotationMatrix(mat);
		double oppo;
		double adjac;
		if (lefty) {
			oppo = -mat[0];
			adjac = -mat[4];
		} else {
			oppo = mat[0];
			adjac = mat[4];
		}
		double ratio = adjac / oppo;
		double angle = Math.atan(ratio);
		float angle2 = (float) Math.toDegrees(angle);
		if (oppo < 0.0) {
			angle2 += 180;
		}
		if (angle2 < 0.0f) {
			angle2 += 360;
		}
		return angle2;
	}

	/**
	 * Rotates rawQ in place by each sample's delta, so the caller's rawQ ends at the last
	 * orientation. Adds one TimedRotation per sample to rotations. With no samples, rotations is
	 * left unchanged.
	 */
	public static RotationTrack buildRotations(ArrayList<Data> samples, float setupRoll,
										long setupNs, ArrayList<TimedRotation> rotations, boolean hasTargetLine,
										boolean leftHanded, Quaternion rawQ) {

		RotationTrack track = new RotationTrack();
		// Both branches set startTime to setupNs; an empty sample list only skips the loop.
		if (samples.size()==0) {
			track.startTime = setupNs;
		}
		else {
			// Because prev starts as null, the first sample gets the identity delta, so the first
			// entry stores rawQ's incoming orientation with the first timestamp.
			Data prev = null;
			for (Data d : samples) {
				Quaternion dq = deltaRotation(prev, d);
				rawQ.multiply(dq);
				TimedRotation tq = new TimedRotation();
				tq.timestamp = d.timestamp;
				// rawQ keeps being multiplied in place, so each entry must hold its own clone
				// rather than share rawQ.
				tq.quaternion = rawQ.clone();
				rotations.add(tq);
				prev = d;
			}
			track.startTime = setupNs;
		}
		return track;
	}

	/**
	 * Scans the rotations in three modes to find the reverse, impact and limit indices, then
	 * derives display strings and puts numeric metrics on po before saving it. Metrics that depend
	 * on impact or on the upper limit become "-" when that index is not positive.
	 */
	public static HashMap computeMetrics(boolean hasTargetLine, boolean
			leftHanded, boolean dataPanelExpanded, ArrayList<Data> samples,
								  ArrayList<TimedRotation> rotations, ParseObject po, ViewGroup swingTiles) {

		// Compute initial address angle so we know how far back impact is
		double startSwingAngle = SwingMath.getSwingAngle(rotations.get(0).quaternion,
				leftHanded);

		double[] mat = new double[16];
		double maxRate = 0.0;
		int kImpact = 0;
		int kReverse = 0;
		// Mode 0 lasts until matrix element 8 first takes the handed sign (positive for
		// right-handed). Mode 1 tracks the largest |e8| as kReverse until the sign flips back. In
		// mode 2 only samples with |e8| > 0.5 are examined.
		int mode = 0;
		double maxNegRate = 0.0;
		// Differences of two headings in [0, 360) stay below 360 in magnitude, so the first sample
		// examined in mode 2 always replaces this start value.
		double minAngleOff = 360.0;
		int kUpperLimit = 0;
		int kLowerLimit = 0;

		for (int kk=0; kk<samples.size(); ++kk) {
			rotations.get(kk).quaternion.toRotationMatrix(mat);
			// Look for rate direction change
			if (mode==0 && ((!leftHanded && mat[8]>0.0) ||
					(leftHanded && mat[8]<0.0))) {
				mode = 1;
			}
			else if (mode==1) {
				// The sample that switches mode 0 to mode 1 is not a candidate for kReverse, but
				// the sample that flips the sign back is checked before the mode changes.
				if (Math.abs(mat[8]) > maxRate) {
					maxRate = Math.abs(mat[8]);
					kReverse = kk;
				}
				// Look for reverse again
				if ((!leftHanded && mat[8]<0.0) ||
						(leftHanded && mat[8]>0.0)) {
					mode = 2;
				}
			}
			else if (mode==2 && Math.abs(mat[8])>0.5) {
				double deltaAngle = startSwingAngle -
						SwingMath.getSwingAngle(rotations.get(kk).quaternion,
								leftHanded);
				// kLowerLimit keeps the examined sample whose heading is closest to the address
				// heading; kImpact keeps the sample with the largest |e8|.
				if (Math.abs(deltaAngle) < Math.abs(minAngleOff)) {
					kLowerLimit = kk;
					minAngleOff = deltaAngle;
				}
				// find impact too
				if (Math.abs(mat[8]) > maxNegRate) {
					maxNegRate = Math.abs(mat[8]);
					kImpact = kk;
				}
			}
		}
		// Interpolate half-angle point to find the top or bottom of swing
		// Need to find lower and upper limits that are a place with a
		// swing direction and on the opposite side of address pos than
		// the half swing point
		if ((minAngleOff>0.0 && !leftHanded) ||
				(minAngleOff<0.0 && leftHanded)) {
			// The post-increment stores the old index in kUpperLimit and then advances
			// kLowerLimit, so the pair is i and i+1, while the middle branch pairs i-1 and i.
			// Example: closest index 5 with offset +3 right-handed gives 5 and 6; offset -3 gives
			// 4 and 5. With no mode-2 sample, minAngleOff stays 360, which gives 0 and 1 for
			// right-handed and -1 and 0 for left-handed.
			kUpperLimit = kLowerLimit++;
		}
		else if ((minAngleOff<0.0 && !leftHanded) ||
				(minAngleOff>0.0 && leftHanded)) {
			kUpperLimit = kLowerLimit - 1;
		}
		else {
			kUpperLimit = kLowerLimit++;
		}

		// Clamps an index that ran past the end: with 10 samples, kLowerLimit 10 becomes 9 and
		// kUpperLimit becomes 8.
		if (kLowerLimit>=samples.size()) {
			kLowerLimit = samples.size()-1;
			kUpperLimit = samples.size()-2;
		}

		String impactAngleText = null;
		String impactAngleDir = null;
		// The displayed value is the absolute roll change from the first sample to impact. The
		// stored sign is flipped by handedness, so a negative value always goes with "closed" and
		// a positive one with "open"; equal rolls leave the direction null.
		if (kImpact>0) {
			float swa1 = SwingMath.getSwingAngle(rotations.get(0).quaternion, leftHanded);
			float swa2 = SwingMath.getSwingAngle(rotations.get(kUpperLimit).quaternion,
					leftHanded);
			float nadir = Math.abs(swa1 - swa2);

			float swa3 = SwingMath.getSwingAngle(rotations.get(kLowerLimit).quaternion,
					leftHanded);
			float top = Math.abs(swa3 - swa1);
			float pos2 = SwingMath.getRollAngle(rotations.get(kUpperLimit).quaternion);
			float pos1 = SwingMath.getRollAngle(rotations.get(kLowerLimit).quaternion);
			float slope = pos1 - pos2;
			float ratio = nadir / (top + nadir);
			float pos = ratio * slope + pos2;
			float pos3 = SwingMath.getRollAngle(rotations.get(kImpact).quaternion);
			float pos4 = SwingMath.getRollAngle(rotations.get(0).quaternion);
			String angText = String.format("%.1f", Math.abs(pos3 - pos4));
			impactAngleText = angText + "\u00B0";
			if (leftHanded) {
				if (pos3 < pos4) {
					impactAngleDir = "closed";
				}
				else if (pos3 > pos4) {
					impactAngleDir = "open";
				}
				po.put("impactAngle", pos3 - pos4);
			}
			else {
				if (pos3 > pos4) {
					impactAngleDir = "closed";
				}
				else if (pos3 < pos4) {
					impactAngleDir = "open";
				}
				po.put("impactAngle", pos4 - pos3);
			}
		}
		else {
			impactAngleText = "-";
		}

		String swingSpeedText = null;
		// Rotates the unit x axis by the orientations at kUpperLimit and kLowerLimit and takes the
		// angle between the results. That angle's sine times 0.45 is divided by the time gap in
		// seconds. Example: 30 degrees apart over 0.01 s gives 0.45 × 0.5 / 0.01 = 22.5, times
		// 2.237 ≈ 50, shown as "50".
		if (kUpperLimit > 0) {
			Vector3 prePos = new Vector3(1,0,0);
			Quaternion swQ = rotations.get(kUpperLimit).quaternion;
			prePos = swQ.multiply(prePos);
			prePos.normalize();

			Vector3 impPos = new Vector3(1,0,0);
			swQ = rotations.get(kLowerLimit).quaternion;
			impPos = swQ.multiply(impPos);
			impPos.normalize();

			float angle = (float) Math.acos(Vector3.dot(prePos, impPos));
			float arcLength = 0.45f * (float) Math.sin(angle);
			// arc length per second, converted from m/s to mph
			float mph = arcLength * 2.237f /
					(float) ((samples.get(kLowerLimit).timestamp -
							samples.get(kUpperLimit).timestamp) * (double) 1e-9f);
			swingSpeedText = String.format("%.0f", mph);

			po.put("headSpeed", mph);
		}
		else {
			swingSpeedText = "-";
		}

		String tempoText = null;
		String tempoRatio = null;
		if (kUpperLimit > 0) {
			// Tempo splits the time at kReverse: backswing runs from the first sample to kReverse
			// and downswing from kReverse to kUpperLimit. Example: 0.9 s and 0.3 s give "3.0 : 1"
			// and "0.9s : 0.3s". Converting with Html.fromHtml and toString drops the bold tags
			// and leaves plain text.
			float bsTime = (float) ((samples.get(kReverse).timestamp -
					samples.get(0).timestamp) * (double) 1e-9f);
			float dsTime = (float) ((samples.get(kUpperLimit).timestamp-
					samples.get(kReverse).timestamp) * (double) 1e-9f);
			float ratio = bsTime/dsTime;
			String textRatio = String.format("%.1f", ratio);
			tempoText = Html.fromHtml("<b>" + textRatio + " : 1</b>").toString();
			String bsText = String.format("%.1f", bsTime);
			String dsText = String.format("%.1f", dsTime);
			tempoRatio = bsText + "s : " + dsText + "s";

			po.put("tempo", ratio);
		}
		else {
			tempoText = "-";
		}

		// The plane angle is computed and saved in every case. It compares elements 0 and 8 at
		// impact (or at the first rotation when no impact was found) with those at kReverse.
		// atan(|Δe8| / |Δe0|) gives 0 to 90 degrees; Δe8 = 0.5 with Δe0 = 0.5 gives 45.
		double[] matd = new double[16];
		if (kImpact>0)
			rotations.get(kImpact).quaternion.toRotationMatrix(matd);
		else
			rotations.get(0).quaternion.toRotationMatrix(matd);
		double x1 = matd[0];
		double z1 = matd[8];
		rotations.get(kReverse).quaternion.toRotationMatrix(matd);
		double x2 = matd[0];
		double z2 = matd[8];
		double dx = Math.abs(z2-z1);
		double hyp = Math.abs(x2-x1);
		double angleRad = Math.atan(dx/hyp);
		float swingAngle = (float) Math.toDegrees(angleRad);
		String swingAngleText = String.format("%.1f", swingAngle);
		String swingTextHtml = Html.fromHtml("<b>" + swingAngleText + "\u00B0</b>").toString();

		po.put("planeAngle", swingAngle);

		float armAngle = getTiltAngle(rotations.get(0).quaternion);
		String armText = String.format("%.1f", Math.abs(armAngle)) + "\u00B0";
		String armLeanDir = null;
		// A tilt of exactly zero falls through to "backward" for either hand.
		if ((armAngle<0.0 && !leftHanded) || (armAngle>0.0 && leftHanded)) {
			// Forward lean
			armLeanDir = "forward";
		}
		else {
			armLeanDir = "backward";
		}

		String armLeanImpactText = null;
		String armLeanImpactDir = null;
		if (kImpact>0) {
			float impArmAngle = getTiltAngle(rotations.get(kImpact).quaternion);
			armLeanImpactText = String.format("%.1f", Math.abs(impArmAngle)) + "\u00B0";

			if ((impArmAngle<0.0 && !leftHanded) || (impArmAngle>0.0 && leftHanded)) {
				armLeanImpactDir = "forward";
			}
			else {
				armLeanImpactDir = "backward";
			}
		}
		else {
			armLeanImpactText = "-";
		}

		String swingPathText = null;
		String pathDir = null;
		// The path compares elements 0 and 4 at the two limits as atan(Δe0/Δe4) in degrees. A
		// positive angle reads "Inside-out" for right-handed and a negative one for left-handed;
		// any other value, including zero, reads "Outside-in". The text shows the absolute value.
		if (kUpperLimit > 0) {
			rotations.get(kUpperLimit).quaternion.toRotationMatrix(matd);
			double deltaX1 = matd[0];
			double deltaY1 = matd[4];
			rotations.get(kLowerLimit).quaternion.toRotationMatrix(matd);
			double deltaX2 = matd[0];
			double deltaY2 = matd[4];
			float angleDeg = (float) Math.toDegrees(Math.atan((deltaX2-deltaX1)/(deltaY2-deltaY1)));
			if ((angleDeg>0.0 && !leftHanded)
					|| (angleDeg<0.0 && leftHanded)) {
				pathDir = "Inside-out";
			}
			else {
				pathDir = "Outside-in";
			}
			swingPathText = String.format("%.1f", Math.abs(angleDeg)) + "\u00B0";
		}
		else {
			swingPathText = "-";
		}

		// The grip is 180 minus the address roll, negated for left-handed. Below 0 is "Weak",
		// above 45 is "Strong", and 0 through 45 is "Normal". Example: a roll of 150 gives 30,
		// "Normal"; a roll of 200 gives -20, "Weak".
		float gripAngle = 180.0f - getRollAngle(rotations.get(0).quaternion);
		if (leftHanded)
			gripAngle = -gripAngle;
		String gripDegText = String.format("%.1f", gripAngle) + "\u00B0";
		String gripText;
		if (gripAngle<0.0f) {
			gripText = "Weak";
		}
		else if (gripAngle > 45.0f) {
			gripText = "Strong";
		}
		else {
			gripText = "Normal";
		}

		// A collapsed panel leaves the tiles' visibility as it was.
		if (dataPanelExpanded) {
			swingTiles.setVisibility(ViewGroup.VISIBLE);
		}

		// The save runs after every put above, so it carries planeAngle plus whichever of
		// impactAngle, headSpeed and tempo were computed.
		po.saveInBackground();

		// Direction and detail entries stay null when their metric was skipped; mSwingAngleDir is
		// also null when the two rolls are equal.
		HashMap<String, String> results = new HashMap<>();
		results.put("mSwingAngle", impactAngleText);
		results.put("mSwingAngleDir", impactAngleDir);
		results.put("mSwingSpeed", swingSpeedText);
		results.put("mSwingTempo", tempoText);
		results.put("mSwingTempoDetail", tempoRatio);
		results.put("mSwingPlane", swingTextHtml);
		results.put("mArmLeanAddr", armText);
		results.put("mArmLeanAddrDir", armLeanDir);
		results.put("mArmLeanImpact", armLeanImpactText);
		results.put("mArmLeanImpactDir", armLeanImpactDir);
		results.put("mPathDir", pathDir);
		results.put("mPath", swingPathText);
		results.put("mGripDegree", gripDegText);
		results.put("mGripStrength", gripText);
		
		return results;
	}

	/**
	 * Returns the rotation between consecutive samples. The first sample gets the identity. When a
	 * rate reaches angularLimit, the result is prev's inverse times d's stored quaternion.
	 * Otherwise the rate vector is integrated over the timestamp gap as an axis-angle quaternion.
	 */
	public static Quaternion deltaRotation(Data prev, Data d) {

		Quaternion dq;
		if (prev==null) {
			dq = new Quaternion();
		}
		else if (Math.abs(d.rx) >= angularLimit || Math.abs(d.ry) >= angularLimit ||
				Math.abs(d.rz) >= angularLimit) {
			// Do it the other way
			dq = new Quaternion(prev.vw, prev.vx, prev.vy, prev.vz).inverse();
			dq.multiply(new Quaternion(d.vw, d.vx, d.vy, d.vz));
		}
		else {
			// The timestamp difference is scaled by 1e-9, so a gap of 10,000,000 becomes 0.01 s.
			double deltaT = (d.timestamp - prev.timestamp) * (double) 1.0e-9f;
			double x = d.rx;
			double y = d.ry;
			double z = d.rz;
			double mag = Math.sqrt(x * x + y * y + z * z);
			// At or below the threshold the axis is not normalized, but radsT is then near zero,
			// so sin keeps the vector part tiny and the result stays near identity.
			if (mag > 1.0e-9f) {
				x /= mag;
				y /= mag;
				z /= mag;
			}

			// Half angle: a rate of 2 over 0.01 s gives radsT = 0.01, so w = cos(0.01) ≈ 0.99995
			// and the vector part is the axis times sin(0.01) ≈ 0.01.
			double radsT = 0.5 * mag * deltaT;

			double scalar = Math.sin(radsT);
			x *= scalar;
			y *= scalar;
			z *= scalar;
			scalar = Math.cos(radsT);

			qt[0] = (float) x;
			qt[1] = (float) y;
			qt[2] = (float) z;
			qt[3] = (float) scalar;

			// qt holds x, y, z, w, while this constructor takes w first.
			dq = new Quaternion(qt[3], qt[0], qt[1], qt[2]);
		}
		return dq;
	}

	/**
	 * Needs at least one sample.
	 */
	public static Quaternion computeSetupRotation(boolean leftHanded,
												  ArrayList< Data> samples, float setupRoll, boolean hasTargetLine) {

		// With a target line, the first sample's stored quaternion is rolled by setupRoll.
		// Otherwise the orientation starts from the first accelerometer reading and is turned
		// about its z axis twice: first to a fixed heading, then by the heading change seen over
		// the early samples.
		Data dFirst = samples.get(0);
		Quaternion setup;
		if (hasTargetLine) {
			setup = new Quaternion(dFirst.vw, dFirst.vx, dFirst.vy, dFirst.vz);

			// Roll the setup orientation about its own z axis
			Vector3 zAxis = setup.multiply(new Vector3(0, 0, 1));
			Quaternion addSetup = new Quaternion().fromAngleAxis(zAxis, setupRoll);
			setup.multiply(addSetup);
		}
		else {
			// Accumulates deltas until gx, which trimIdleFrames writes, drifts more than 10% from
			// the first sample's value. The sample that crosses the threshold is still included.
			// Example: first gx 5.0, later 5.6 gives 0.12 and stops.
			Quaternion dq = new Quaternion();
			Data prev = null;
			for (Data d : samples) {
				dq.multiply(SwingMath.deltaRotation(prev, d));
				float scale = Math.abs((d.gx - dFirst.gx) / dFirst.gx);
				if (scale > 0.1) {
					break;
				}
				prev = d;
			}
			Vector3 g = new Vector3(0.0, 0.0, 9.80665f);
			Vector3 d = new Vector3(dFirst.ax, dFirst.ay, dFirst.az);
			// Takes the rotation that carries the z-directed vector g onto the first accelerometer
			// reading.
			setup = g.getRotationTo(d);

			// Adjust so that x axis points forward in the global frame
			float az = SwingMath.getSwingAngle(setup, leftHanded);
			// The turn is 540 minus the heading: a heading of 30 gives 510, the same turn as 150.
			float aAdjust = 360.0f - az + 180;
			Vector3 zAxis = setup.multiply(new Vector3(0, 0, 1));
			Quaternion addSetup = new Quaternion().fromAngleAxis(zAxis, aAdjust);
			setup.multiply(addSetup);
			Log.d("XXXXXX", "adjust angle  " + aAdjust);

			// Estimate the azimuth adjustment from the forward angle during rotation
			double[] mr = new double[16];
			// The heading is read from elements 0 and 4 after the fixed-heading turn and again
			// after applying dq; their difference gives the motion heading. Both readings are
			// negated for left-handed, as in getSwingAngle.
			setup.toRotationMatrix(mr);
			double mrx = mr[0];
			double mry = mr[4];
			// Do left-handed
			if (leftHanded) {
				mrx = -mrx;
				mry = -mry;
			}
			// The clone keeps setup unchanged while tilted receives dq.
			Quaternion tilted = setup.clone();
			tilted.multiply(dq);
			// Estimate the swing angle after tilting
			tilted.toRotationMatrix(mr);
			double dx = mr[0];
			double dy = mr[4];
			// Do for left-handed
			if (leftHanded) {
				dx = -dx;
				dy = -dy;
			}
			float angle = (float) Math.toDegrees(Math.atan((dx - mrx) / (dy - mry)));
			// Adding 180 when Δe4 is negative selects the half plane: Δe0 = 0.1 with Δe4 = -0.1
			// gives -45 + 180 = 135.
			if (dy - mry < 0.0) angle += 180;
			Log.d("YYYYYY", "twist angle before left hand adjust  " + angle);
			if (leftHanded) {
				angle += 180;
			}
			// Reuses the z axis computed before the fixed-heading turn.
			addSetup = new Quaternion().fromAngleAxis(zAxis, angle);

			setup.multiply(addSetup);
		}
		return setup;
	}

	// Tracks the gravity vector through the samples and drops the samples before the address position
	public static void trimIdleFrames(ArrayList<Data> samples) {

		double gravityX = 0.0;
		double gravityY = 0.0;
		double gravityZ = 0.0;
		double magAcc;
		double lastTs = 0.0;
		int beforeStart = -1;
		boolean quiet = true;
		int safeCount = 10;
		int safeCnt = 0;

		for (int kk = 0; kk < samples.size(); ++kk) {
			Data sample = samples.get(kk);

			// The long timestamp is integer-divided by 1,000,000 before widening to double, so ts
			// is in whole units of that size and anything finer is dropped.
			double ts = sample.timestamp / 1000000L;
			magAcc = Math.sqrt(sample.ax*sample.ax+sample.ay*sample.ay+
					sample.az*sample.az);

			// safeCnt counts consecutive samples whose magnitude lies strictly between lLimit and
			// uLimit; any other sample resets it to 0.
			if (magAcc < uLimit && magAcc > lLimit) {
				++safeCnt;

			}
			else {
				safeCnt = 0;
			}
			if ((ts - lastTs)> 0.0)
				safeCount = (int) (100.0/(ts - lastTs));

			double rx, ry, rz;
			// quiet is true only for the first sample. That sample, and any sample that follows
			// more than safeCount quiet ones, takes the raw accelerometer as the tracked vector.
			// Other samples rotate the previous vector by their rates over the gap divided by
			// 1000, or keep it unchanged while lastTs is 0.
			if (quiet || safeCnt > safeCount) {
				quiet = false;
				rx = sample.ax;
				ry = sample.ay;
				rz = sample.az;
			}
			else if (lastTs != 0.0) {
				st[0] = gravityX;
				st[1] = gravityY;
				st[2] = gravityZ;
				st[3] = 0.0;
				applyRotation(st, sample.rx, sample.ry, sample.rz, (ts - lastTs) / 1000.0);

				rx = st[0];
				ry = st[1];
				rz = st[2];
			}
			else {
				rx = gravityX;
				ry = gravityY;
				rz = gravityZ;
			}
			gravityX = rx;
			gravityY = ry;
			gravityZ = rz;
			// Only samples visited before the break receive new gx, gy and gz values.
			sample.gx = (float) rx;
			sample.gy = (float) ry;
			sample.gz = (float) rz;
			lastTs = ts;
			// Stops at the first sample whose tracked x magnitude is below 2.941995048522949. If
			// none qualifies, beforeStart stays -1 and the backward scan does nothing.
			if (Math.abs(rx)<2.941995048522949) {
				beforeStart = kk;
				break;
			}
		}

		safeCnt = 0;
		float lastAx = 0.0f;
		int afterEnd = -1;
		// Walks down from beforeStart using the safeCount left by the forward loop. Each match,
		// where safeCnt equals safeCount exactly and ax differs from lastAx by more than 0.8,
		// overwrites afterEnd, so the lowest matching index wins.
		for (int wk = beforeStart; wk >= 0; --wk) {
			Data sample = samples.get(wk);

			magAcc = Math.sqrt(sample.ax*sample.ax+sample.ay*sample.ay+
					sample.az*sample.az);
			if (magAcc < uLimit && magAcc > lLimit) {
				++safeCnt;
			}
			else {
				safeCnt = 0;
			}

			if (safeCnt == safeCount &&
					Math.abs(sample.ax-lastAx)>0.8) {
				afterEnd = wk;
				lastAx = sample.ax;
			}

		}
		// Removing index 0 afterEnd times drops samples 0 through afterEnd-1, so the sample at
		// afterEnd becomes first; an afterEnd of -1 or 0 removes nothing.
		for (int m = 0; m < afterEnd; ++m) {
			samples.remove(0);

		}

	}

	/**
	 * Convert axis-angle to (x,y,z,w)  quaternion
	 *
	 * @param q quaternion output
	 * @param x axis x
	 * @param y axis y
	 * @param z axis z
	 * @param angle angle in radians
	 */
	public static void fromAxisAngle(double[] q, double x, double y, double z, double angle) {
		// The rotation angle is angle times the vector's length, so the vector acts as a rate and
		// angle as a time span. Example: (0, 0, 2) with angle 0.01 gives (0, 0, sin 0.01, cos
		// 0.01). A zero vector yields (0, 0, 0, 1).
		double mag = Math.sqrt(x*x+ y*y+ z*z);
		if (mag > 1.0e-9) {
			x /= mag;
			y /= mag;
			z /= mag;
		}
		mag = angle * mag / 2.0;
		double scale = Math.sin(mag);
		x *= scale;
		y *= scale;
		z *= scale;
		scale = Math.cos(mag);
		q[0] = x;
		q[1] = y;
		q[2] = z;
		q[3] = scale;
	}

	/**
	 * (x,y,z,w) quaternion multiply
	 *
	 * @param q quaternion output
	 * @param q1 first quaternion
	 * @param q2 second quaternion
	 */
	public static void multiplyQuat(double[] q, double[] q1, double[] q2) {
		// Hamilton product q1·q2 in x, y, z, w order. q must be a separate array from q1 and q2,
		// because early components are written before later lines read the inputs.
		q[0] = q1[3]*q2[0]+ q1[0]*q2[3]+ q1[1]*q2[2]- q1[2]*q2[1];
		q[1] = q1[3]*q2[1]- q1[0]*q2[2]+ q1[1]*q2[3]+ q1[2]*q2[0];
		q[2] = q1[3]*q2[2]+ q1[0]*q2[1]- q1[1]*q2[0]+ q1[2]*q2[3];
		q[3] = q1[3]*q2[3]- q1[0]*q2[0]- q1[1]*q2[1]- q1[2]*q2[2];
	}


	/**
	 * Returns the heading of (-e1, -e5) in [0, 360): atan(e5/e1), plus 180 when -e1 is negative,
	 * plus 360 if the result is still negative. Example: e1 = -1, e5 = -1 gives 45; e1 = 1, e5 =
	 * -1 gives -45 + 180 = 135.
	 */
	public static float getRollAngle(Quaternion q) {
		double[] mat = new double[16];
		q.toRotationMatrix(mat);
		double top = -mat[5];
		double bot = -mat[1];
		double ratio = top / bot;
		double angle = Math.atan(ratio);
		float degrees = (float) Math.toDegrees(angle);
		if (bot < 0.0) {
			degrees += 180;
		}
		if (degrees < 0.0f) {
			degrees += 360;
		}
		return degrees;
	}

	/**
	 * Rotates the vector in orient[0..2] (the caller sets orient[3] to 0) as q·v·q*, where q is
	 * built from the negated rates over deltaT. The result overwrites orient, and the static dq
	 * and dst arrays are overwritten along the way.
	 */
	public static void applyRotation(double[] orient, double wx, double wy,
			double wz, double deltaT) {
		fromAxisAngle(dq, -wx, -wy, -wz, deltaT);
		multiplyQuat(dst, dq, orient);
		dq[0] = -dq[0];
		dq[1] = -dq[1];
		dq[2] = -dq[2];
		multiplyQuat(orient, dst, dq);
	}

}
