/*
 * Reads up to three float arrays from the launching intent and draws each one as a colored line on
 * one chart, in the order red, green, blue. onCreate looks up the chart first, because addSeries
 * adds to the chart field.
 */
package co.brivovik.golf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

/**
 * Shows the float series serisa, serisb and serisc of its intent as three lines on one chart.
 */
public class ChartActivity extends Activity {
    GraphView chart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        chart = (GraphView)findViewById(R.id.chart);
        addSeries("serisa", Color.RED);
        addSeries("serisb", Color.GREEN);
        addSeries("serisc", Color.BLUE);
    }

    /**
     * A missing extra adds no line. Each value's array index becomes its x coordinate, so a series
     * of five values runs from x 0 to x 4. The extra's name doubles as the line's title.
     */
    private void addSeries(String name, int color) {
        float[] values = getIntent().getFloatArrayExtra(name);
        if (values == null)
            return;
        DataPoint[] points = new DataPoint[values.length];
        for (int i = 0; i < values.length; i++)
            points[i] = new DataPoint(i, values[i]);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(points);
        series.setTitle(name);
        series.setColor(color);
        chart.addSeries(series);
    }
}
