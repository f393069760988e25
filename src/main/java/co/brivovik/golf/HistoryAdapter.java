/*
 * Binds each swing map in HistoryActivity.swings to a history_cell row showing its time, head
 * speed and impact angle. getView reuses a recycled row when one is given, and it stores the row's
 * map as the view tag, which HistoryItemClickListener reads back to open that swing.
 */
package co.brivovik.golf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HistoryAdapter extends ArrayAdapter {
    Context context;
    final HistoryActivity historyActivity;

    public HistoryAdapter(HistoryActivity activity, Context context, List swingList) {
        super(context, R.layout.history_cell, swingList);
        this.context = context;
        this.historyActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = convertView;

        // Inflate only when there is no recycled row; passing false leaves attaching the row to
        // the parent to the list view.
        if (convertView == null) {
            row = inflater.inflate(R.layout.history_cell, parent, false);
        }

        Map swingInfo = (Map)historyActivity.swings.get(position);

        row.setTag(swingInfo);

        TextView timeText = (TextView)row.findViewById(R.id.historytime);
        if (swingInfo.containsKey("time")) {
            // The time value is epoch milliseconds as a Long; when the key is absent the text view
            // is not touched.
            Date date = new Date((Long)swingInfo.get("time"));
            timeText.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));
        }

        TextView speedText = (TextView)row.findViewById(R.id.historyspeed);

        if (swingInfo.containsKey("headSpeed")) {
            // Parsing through toString accepts any numeric type or a numeric string; %.0f rounds,
            // so 87.6 shows as "88 mph".
            Double swingSpeed = new Double(swingInfo.get("headSpeed").toString());
            speedText.setText(String.format("%.0f", swingSpeed) + " mph");
        } else {
            speedText.setText("-");
        }

        TextView angleText = (TextView)row.findViewById(R.id.historyangle);

        if (swingInfo.containsKey("impactAngle")) {
            Double impactAngle = new Double(swingInfo.get("impactAngle").toString());
            // Only the magnitude is shown, with the sign picking the word: -2.34 gives "2.3°
            // closed", and zero or above reads open, e.g. 1.0 gives "1.0° open".
            if (impactAngle < 0.0)
                angleText.setText(String.format("%.1f", Math.abs(impactAngle)) + "° closed");
            else
                angleText.setText(String.format("%.1f", Math.abs(impactAngle)) + "° open");
        } else {
            angleText.setText("-");
        }

        return row;
    }

}
