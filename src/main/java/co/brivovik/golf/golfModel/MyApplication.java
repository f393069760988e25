/*
 * Sets up Parse when the process starts and keeps a credit count on the current Parse user under
 * creditsKey. Each credit method reads the stored count, changes it and saves it in the background
 * without waiting for the save. isLegacyUser marks a user as legacy by a very large count or an
 * early account creation date.
 */
package co.brivovik.golf.golfModel;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseFacebookUtils;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;

import java.util.Date;
import java.util.GregorianCalendar;

public class MyApplication extends Application {

    private static boolean enabled = false;
    public static void enable(){enabled = true;}
    public static void disable(){enabled = false;}
    /**
     * isLegacyUser compares the user's creation time against this.
     */
    private Date cutoffDate = (new GregorianCalendar(2016,0,21)).getTime();
    public static String creditsKey = "SwingLeft";

    // Placeholder value
    public static final int[] encodedData = {0};

    /**
     * A missing count is read as 0, so adding 5 stores 5; the local value changes at once, before
     * the save ends.
     */
    public void addCredits(int amount){
        Integer newCredits = getCredits() + amount;
        ParseUser.getCurrentUser().put(creditsKey, newCredits);
        ParseUser.getCurrentUser().saveInBackground();
    }

    /**
     * A count above 100000 counts as legacy whatever the creation date is; otherwise the account
     * must be created before cutoffDate.
     */
    public boolean isLegacyUser(){
        boolean oldUser = false;
        if(ParseUser.getCurrentUser().getInt(creditsKey) > 100000){
            oldUser = true;
        }
        else if(ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().getCreatedAt() != null)
            oldUser = ParseUser.getCurrentUser().getCreatedAt().before(cutoffDate);

        return oldUser;
    }

    /**
     * True only for a positive count; 0 or below counts as none.
     */
    public boolean hasCredits(){return getCredits() > 0;}

    /**
     * An absent value gives 0; a stored value is cast to int by unboxing.
     */
    public int getCredits(){
        Object credits = ParseUser.getCurrentUser().get(creditsKey);
        if(credits == null)
            return 0;
        return (int) credits;
    }

    /**
     * The count is not checked first: 3 becomes 2, and 0 becomes -1.
     */
    public void useCredit(){
        Integer newCredits = getCredits() - 1;
        ParseUser.getCurrentUser().put(creditsKey, newCredits);
        ParseUser.getCurrentUser().saveInBackground();
    }
    @Override
    public void onCreate() {
        super.onCreate();

        // Parse requires the local datastore to be enabled before initialize.
        Parse.enableLocalDatastore(this);

        Parse.initialize(this);
        // With automatic users, getCurrentUser returns an anonymous user when nobody has logged
        // in, and the credit methods rely on that.
        ParseUser.enableAutomaticUser();
        ParseUser.getCurrentUser().saveInBackground();

        ParseFacebookUtils.initialize(this);
        ParseTwitterUtils.initialize("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
    }

}
