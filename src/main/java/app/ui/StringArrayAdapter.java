package app.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

public abstract class StringArrayAdapter extends ArrayAdapter<String> {
    protected StringArrayAdapter(Context context, int resource) {
        // Each subclass hands on its context and row layout.
        super(context, resource);
    }
}
