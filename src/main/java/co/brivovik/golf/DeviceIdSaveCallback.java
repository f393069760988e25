/*
 * Finishes a cloud function call by writing a credits value and the device ID onto the Parse user,
 * then saving it in the background.
 */
package co.brivovik.golf;

import co.brivovik.golf.golfModel.MyApplication;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class DeviceIdSaveCallback implements FunctionCallback<Object> {
    final HomeActivity homeActivity;
    final ParseUser user;
    final String deviceId;

    DeviceIdSaveCallback(HomeActivity homeActivity, ParseUser user, String deviceId) {
        this.homeActivity = homeActivity;
        this.user = user;
        this.deviceId = deviceId;
    }

    @Override
    public void done(Object o, ParseException e) {
        // Start from the default credits; take the server's count only if it is within range.
        user.put(MyApplication.creditsKey, HomeActivity.defaultCredits);
        if (e == null) {
            // The function's result is taken to be an Integer; a returned 0, or one above the
            // default, leaves the default in place.
            int credits = ((Integer) o).intValue();
            if (credits > 0 && credits <= HomeActivity.defaultCredits.intValue()) {
                user.put(MyApplication.creditsKey, credits);
            }
        }
        // The device ID is stored and saved even when the call failed.
        user.put("deviceID", deviceId);
        user.saveInBackground();
    }
}
