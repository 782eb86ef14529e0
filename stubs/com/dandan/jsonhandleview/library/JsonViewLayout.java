// Stand-in for the JSON tree view library (com.dandan.jsonhandleview), which no registry serves:
// a small working replacement with the members the companion app calls.
package com.dandan.jsonhandleview.library;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a JSON text as rows of "key: value", keys and values in their colours. An object or array
 * value gets an indented block of its own that a tap on its key shows or hides.
 */
public class JsonViewLayout extends LinearLayout {
    private int keyColor = Color.MAGENTA;
    private int textColor = Color.GREEN;
    private int booleanColor = Color.RED;
    private int numberColor = Color.BLUE;
    private final List<View> blocks = new ArrayList<>();

    public JsonViewLayout(Context context) {
        this(context, null);
    }

    public JsonViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyColor(int color) { keyColor = color; }

    public void setValueTextColor(int color) { textColor = color; }

    public void setValueBooleanColor(int color) { booleanColor = color; }

    public void setValueNumberColor(int color) { numberColor = color; }

    /** Replaces the shown tree with the one of json; throws JSONException when it isn't JSON. */
    public void bindJson(String json) throws JSONException {
        Object value = new JSONTokener(json).nextValue();
        removeAllViews();
        blocks.clear();
        if (value instanceof JSONObject || value instanceof JSONArray) {
            addChildren(this, value);
        } else {
            addView(row(null, value));
        }
    }

    public void expandAll() { setBlocks(VISIBLE); }

    public void collapseAll() { setBlocks(GONE); }

    private void setBlocks(int visibility) {
        for (View block : blocks) block.setVisibility(visibility);
    }

    private void addChildren(LinearLayout parent, Object container) throws JSONException {
        if (container instanceof JSONObject) {
            JSONObject object = (JSONObject) container;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                addEntry(parent, "\"" + key + "\"", object.get(key));
            }
        } else {
            JSONArray array = (JSONArray) container;
            for (int i = 0; i < array.length(); i++) addEntry(parent, String.valueOf(i), array.get(i));
        }
    }

    private void addEntry(LinearLayout parent, String key, Object value) throws JSONException {
        TextView row = row(key, value);
        parent.addView(row);
        if (value instanceof JSONObject || value instanceof JSONArray) {
            LinearLayout block = new LinearLayout(getContext());
            block.setOrientation(VERTICAL);
            block.setPadding(24, 0, 0, 0);
            addChildren(block, value);
            parent.addView(block);
            blocks.add(block);
            row.setOnClickListener(v -> block.setVisibility(block.getVisibility() == VISIBLE ? GONE : VISIBLE));
        }
    }

    /** One line: the key (if any), then the value, or its opening bracket for an object or array. */
    private TextView row(String key, Object value) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (key != null) append(text, key, keyColor).append(": ");
        if (value instanceof JSONObject) text.append("{…}");
        else if (value instanceof JSONArray) text.append("[" + ((JSONArray) value).length() + "]");
        else if (value instanceof String) append(text, "\"" + value + "\"", textColor);
        else if (value instanceof Boolean) append(text, String.valueOf(value), booleanColor);
        else if (value instanceof Number) append(text, String.valueOf(value), numberColor);
        else text.append(String.valueOf(value));
        TextView view = new TextView(getContext());
        view.setText(text);
        return view;
    }

    private static SpannableStringBuilder append(SpannableStringBuilder text, String part, int color) {
        int start = text.length();
        text.append(part);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
