/*
 * Answers a one-string query about the current activity: its window, configuration locale, short
 * date pattern, 24-hour setting or AM/PM labels. The answer always goes back as a single string
 * through returnValues. A query name that matches no branch, or a null locale, returns an empty
 * string instead of raising an error.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Window;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GetInformation extends AbstractFunctionCall
{
    @Override
    public void invoke(Object[] args) throws IllegalArgumentException
    {
        // Any count other than one throws before args[0] is read. A non-String argument still
        // fails at the cast below.
        if (args.length != 1)
        {
            throw new IllegalArgumentException("getInformation expects one argument");
        }

        String param = (String) args[0];
        String value = "";
        Log.d("QA: getInformation ", param);

        Activity activity = getCurrentActivity();
        // The configuration is read for every query, but only the "locale" branch uses it.
        Configuration configuration = activity.getResources().getConfiguration();

        if(param.equals("activeWindow"))
        {
            value = "NULL";

            Window window = activity.getWindow();
            if(window != null)
            {
                value = window.toString();
            }
        }
        else if(param.equals("locale"))
        {
            Locale locale = configuration.locale;
            if(locale != null)
            {
                value = locale.toString();
            }
        }
        else if(param.equals("dateFormat"))
        {
            // If the system hands back a format that isn't a SimpleDateFormat, no pattern can be
            // read and the value stays empty.
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(activity);
            if(dateFormat instanceof SimpleDateFormat)
            {
                value = ((SimpleDateFormat) dateFormat).toPattern();
                // Standardize year to 4 characters.
                if (!value.contains("yyyy"))
                {
                    // Each run of "y" becomes "yyyy", so "d.M.y" and "M/d/yy" become "d.M.yyyy"
                    // and "M/d/yyyy". Patterns that already hold "yyyy" are left unchanged.
                    value = value.replaceAll("y+", "yyyy");
                }
            }
        }
        else if(param.equals("is24HourFormat"))
        {
            value = String.valueOf(android.text.format.DateFormat.is24HourFormat(activity));
        }
        else if(param.equals("amString"))
        {
            // The labels come from Locale.getDefault(), not from the configuration locale used by
            // "locale". Index 0 of getAmPmStrings is the AM label and index 1 the PM label.
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
            value = dateFormatSymbols.getAmPmStrings()[0];
        }
        else if(param.equals("pmString"))
        {
            DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
            value  = dateFormatSymbols.getAmPmStrings()[1];
        }

        returnValues(value);
    }

}
