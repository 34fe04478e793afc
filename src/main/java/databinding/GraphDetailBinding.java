package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.dalrovex.soundmeter.R;

/**
 * Binding for the level detail dialog: the level, its weighting and three columns of bars from
 * 10 to 140 dB.
 */
public final class GraphDetailBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final TextView weightingText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final View bar10a;

    @NonNull
    public final View bar20a;

    @NonNull
    public final View bar30a;

    @NonNull
    public final View bar40a;

    @NonNull
    public final View bar50a;

    @NonNull
    public final View bar60a;

    @NonNull
    public final View bar70a;

    @NonNull
    public final View bar80a;

    @NonNull
    public final View bar90a;

    @NonNull
    public final View bar100a;

    @NonNull
    public final View bar110a;

    @NonNull
    public final View bar120a;

    @NonNull
    public final View bar130a;

    @NonNull
    public final View bar140a;

    @NonNull
    public final View bar10b;

    @NonNull
    public final View bar20b;

    @NonNull
    public final View bar30b;

    @NonNull
    public final View bar40b;

    @NonNull
    public final View bar50b;

    @NonNull
    public final View bar60b;

    @NonNull
    public final View bar70b;

    @NonNull
    public final View bar80b;

    @NonNull
    public final View bar90b;

    @NonNull
    public final View bar100b;

    @NonNull
    public final View bar110b;

    @NonNull
    public final View bar120b;

    @NonNull
    public final View bar130b;

    @NonNull
    public final View bar140b;

    @NonNull
    public final View bar10c;

    @NonNull
    public final View bar20c;

    @NonNull
    public final View bar30c;

    @NonNull
    public final View bar40c;

    @NonNull
    public final View bar50c;

    @NonNull
    public final View bar60c;

    @NonNull
    public final View bar70c;

    @NonNull
    public final View bar80c;

    @NonNull
    public final View bar90c;

    @NonNull
    public final View bar100c;

    @NonNull
    public final View bar110c;

    @NonNull
    public final View bar120c;

    @NonNull
    public final View bar130c;

    @NonNull
    public final View bar140c;

    private GraphDetailBinding(@NonNull LinearLayout rootView, @NonNull Button closeButton, @NonNull TextView weightingText, @NonNull TextView valueText, @NonNull View bar10a, @NonNull View bar20a, @NonNull View bar30a, @NonNull View bar40a, @NonNull View bar50a, @NonNull View bar60a, @NonNull View bar70a, @NonNull View bar80a, @NonNull View bar90a, @NonNull View bar100a, @NonNull View bar110a, @NonNull View bar120a, @NonNull View bar130a, @NonNull View bar140a, @NonNull View bar10b, @NonNull View bar20b, @NonNull View bar30b, @NonNull View bar40b, @NonNull View bar50b, @NonNull View bar60b, @NonNull View bar70b, @NonNull View bar80b, @NonNull View bar90b, @NonNull View bar100b, @NonNull View bar110b, @NonNull View bar120b, @NonNull View bar130b, @NonNull View bar140b, @NonNull View bar10c, @NonNull View bar20c, @NonNull View bar30c, @NonNull View bar40c, @NonNull View bar50c, @NonNull View bar60c, @NonNull View bar70c, @NonNull View bar80c, @NonNull View bar90c, @NonNull View bar100c, @NonNull View bar110c, @NonNull View bar120c, @NonNull View bar130c, @NonNull View bar140c) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.weightingText = weightingText;
        this.valueText = valueText;
        this.bar10a = bar10a;
        this.bar20a = bar20a;
        this.bar30a = bar30a;
        this.bar40a = bar40a;
        this.bar50a = bar50a;
        this.bar60a = bar60a;
        this.bar70a = bar70a;
        this.bar80a = bar80a;
        this.bar90a = bar90a;
        this.bar100a = bar100a;
        this.bar110a = bar110a;
        this.bar120a = bar120a;
        this.bar130a = bar130a;
        this.bar140a = bar140a;
        this.bar10b = bar10b;
        this.bar20b = bar20b;
        this.bar30b = bar30b;
        this.bar40b = bar40b;
        this.bar50b = bar50b;
        this.bar60b = bar60b;
        this.bar70b = bar70b;
        this.bar80b = bar80b;
        this.bar90b = bar90b;
        this.bar100b = bar100b;
        this.bar110b = bar110b;
        this.bar120b = bar120b;
        this.bar130b = bar130b;
        this.bar140b = bar140b;
        this.bar10c = bar10c;
        this.bar20c = bar20c;
        this.bar30c = bar30c;
        this.bar40c = bar40c;
        this.bar50c = bar50c;
        this.bar60c = bar60c;
        this.bar70c = bar70c;
        this.bar80c = bar80c;
        this.bar90c = bar90c;
        this.bar100c = bar100c;
        this.bar110c = bar110c;
        this.bar120c = bar120c;
        this.bar130c = bar130c;
        this.bar140c = bar140c;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GraphDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GraphDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_graph_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GraphDetailBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out
        // of the block so that its id can be reported.
        int id;
        missingId: {
            id = R.id.close_button;
            Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.weighting_text;
            TextView weightingText = ViewBindings.findChildViewById(rootView, id);
            if (weightingText == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.bar10a;
            View bar10a = ViewBindings.findChildViewById(rootView, id);
            if (bar10a == null) {
                break missingId;
            }

            id = R.id.bar20a;
            View bar20a = ViewBindings.findChildViewById(rootView, id);
            if (bar20a == null) {
                break missingId;
            }

            id = R.id.bar30a;
            View bar30a = ViewBindings.findChildViewById(rootView, id);
            if (bar30a == null) {
                break missingId;
            }

            id = R.id.bar40a;
            View bar40a = ViewBindings.findChildViewById(rootView, id);
            if (bar40a == null) {
                break missingId;
            }

            id = R.id.bar50a;
            View bar50a = ViewBindings.findChildViewById(rootView, id);
            if (bar50a == null) {
                break missingId;
            }

            id = R.id.bar60a;
            View bar60a = ViewBindings.findChildViewById(rootView, id);
            if (bar60a == null) {
                break missingId;
            }

            id = R.id.bar70a;
            View bar70a = ViewBindings.findChildViewById(rootView, id);
            if (bar70a == null) {
                break missingId;
            }

            id = R.id.bar80a;
            View bar80a = ViewBindings.findChildViewById(rootView, id);
            if (bar80a == null) {
                break missingId;
            }

            id = R.id.bar90a;
            View bar90a = ViewBindings.findChildViewById(rootView, id);
            if (bar90a == null) {
                break missingId;
            }

            id = R.id.bar100a;
            View bar100a = ViewBindings.findChildViewById(rootView, id);
            if (bar100a == null) {
                break missingId;
            }

            id = R.id.bar110a;
            View bar110a = ViewBindings.findChildViewById(rootView, id);
            if (bar110a == null) {
                break missingId;
            }

            id = R.id.bar120a;
            View bar120a = ViewBindings.findChildViewById(rootView, id);
            if (bar120a == null) {
                break missingId;
            }

            id = R.id.bar130a;
            View bar130a = ViewBindings.findChildViewById(rootView, id);
            if (bar130a == null) {
                break missingId;
            }

            id = R.id.bar140a;
            View bar140a = ViewBindings.findChildViewById(rootView, id);
            if (bar140a == null) {
                break missingId;
            }

            id = R.id.bar10b;
            View bar10b = ViewBindings.findChildViewById(rootView, id);
            if (bar10b == null) {
                break missingId;
            }

            id = R.id.bar20b;
            View bar20b = ViewBindings.findChildViewById(rootView, id);
            if (bar20b == null) {
                break missingId;
            }

            id = R.id.bar30b;
            View bar30b = ViewBindings.findChildViewById(rootView, id);
            if (bar30b == null) {
                break missingId;
            }

            id = R.id.bar40b;
            View bar40b = ViewBindings.findChildViewById(rootView, id);
            if (bar40b == null) {
                break missingId;
            }

            id = R.id.bar50b;
            View bar50b = ViewBindings.findChildViewById(rootView, id);
            if (bar50b == null) {
                break missingId;
            }

            id = R.id.bar60b;
            View bar60b = ViewBindings.findChildViewById(rootView, id);
            if (bar60b == null) {
                break missingId;
            }

            id = R.id.bar70b;
            View bar70b = ViewBindings.findChildViewById(rootView, id);
            if (bar70b == null) {
                break missingId;
            }

            id = R.id.bar80b;
            View bar80b = ViewBindings.findChildViewById(rootView, id);
            if (bar80b == null) {
                break missingId;
            }

            id = R.id.bar90b;
            View bar90b = ViewBindings.findChildViewById(rootView, id);
            if (bar90b == null) {
                break missingId;
            }

            id = R.id.bar100b;
            View bar100b = ViewBindings.findChildViewById(rootView, id);
            if (bar100b == null) {
                break missingId;
            }

            id = R.id.bar110b;
            View bar110b = ViewBindings.findChildViewById(rootView, id);
            if (bar110b == null) {
                break missingId;
            }

            id = R.id.bar120b;
            View bar120b = ViewBindings.findChildViewById(rootView, id);
            if (bar120b == null) {
                break missingId;
            }

            id = R.id.bar130b;
            View bar130b = ViewBindings.findChildViewById(rootView, id);
            if (bar130b == null) {
                break missingId;
            }

            id = R.id.bar140b;
            View bar140b = ViewBindings.findChildViewById(rootView, id);
            if (bar140b == null) {
                break missingId;
            }

            id = R.id.bar10c;
            View bar10c = ViewBindings.findChildViewById(rootView, id);
            if (bar10c == null) {
                break missingId;
            }

            id = R.id.bar20c;
            View bar20c = ViewBindings.findChildViewById(rootView, id);
            if (bar20c == null) {
                break missingId;
            }

            id = R.id.bar30c;
            View bar30c = ViewBindings.findChildViewById(rootView, id);
            if (bar30c == null) {
                break missingId;
            }

            id = R.id.bar40c;
            View bar40c = ViewBindings.findChildViewById(rootView, id);
            if (bar40c == null) {
                break missingId;
            }

            id = R.id.bar50c;
            View bar50c = ViewBindings.findChildViewById(rootView, id);
            if (bar50c == null) {
                break missingId;
            }

            id = R.id.bar60c;
            View bar60c = ViewBindings.findChildViewById(rootView, id);
            if (bar60c == null) {
                break missingId;
            }

            id = R.id.bar70c;
            View bar70c = ViewBindings.findChildViewById(rootView, id);
            if (bar70c == null) {
                break missingId;
            }

            id = R.id.bar80c;
            View bar80c = ViewBindings.findChildViewById(rootView, id);
            if (bar80c == null) {
                break missingId;
            }

            id = R.id.bar90c;
            View bar90c = ViewBindings.findChildViewById(rootView, id);
            if (bar90c == null) {
                break missingId;
            }

            id = R.id.bar100c;
            View bar100c = ViewBindings.findChildViewById(rootView, id);
            if (bar100c == null) {
                break missingId;
            }

            id = R.id.bar110c;
            View bar110c = ViewBindings.findChildViewById(rootView, id);
            if (bar110c == null) {
                break missingId;
            }

            id = R.id.bar120c;
            View bar120c = ViewBindings.findChildViewById(rootView, id);
            if (bar120c == null) {
                break missingId;
            }

            id = R.id.bar130c;
            View bar130c = ViewBindings.findChildViewById(rootView, id);
            if (bar130c == null) {
                break missingId;
            }

            id = R.id.bar140c;
            View bar140c = ViewBindings.findChildViewById(rootView, id);
            if (bar140c == null) {
                break missingId;
            }

            return new GraphDetailBinding((LinearLayout) rootView, closeButton, weightingText, valueText, bar10a, bar20a, bar30a, bar40a, bar50a, bar60a, bar70a, bar80a, bar90a, bar100a, bar110a, bar120a, bar130a, bar140a, bar10b, bar20b, bar30b, bar40b, bar50b, bar60b, bar70b, bar80b, bar90b, bar100b, bar110b, bar120b, bar130b, bar140b, bar10c, bar20c, bar30c, bar40c, bar50c, bar60c, bar70c, bar80c, bar90c, bar100c, bar110c, bar120c, bar130c, bar140c);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
