/*
 * Receives the result of an anonymous Parse login and only writes a debug log line saying whether
 * it worked.
 */
package co.brivovik.golf;

import android.util.Log;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

class AnonymousLoginCallback implements LogInCallback {
    final HomeActivity activity;

    AnonymousLoginCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(ParseUser user, ParseException e) {
        // A non-null exception alone decides failure; the user argument is not checked.
        if (e != null) {
            Log.d("VimoGolf", "Anonymous login failed.");
        } else {
            Log.d("VimoGolf", "Anonymous user logged in.");
        }
    }
}
