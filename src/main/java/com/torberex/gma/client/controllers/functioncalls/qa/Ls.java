/*
 * Lists the entries of a directory whose names match a PatternMatcher simple glob and returns them
 * as one newline-separated string. The filter runs inside listFiles, name by name. A directory
 * that can't be listed gives an empty string rather than an error.
 */
package com.torberex.gma.client.controllers.functioncalls.qa;

import android.os.PatternMatcher;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

import java.io.File;
import java.io.FilenameFilter;

public class Ls extends AbstractFunctionCall
{
    @Override
    public void invoke(Object[] args) throws IllegalArgumentException
    {
        if (args.length != 2)
        {
            throw new IllegalArgumentException("ls expects two arguments");
        }
        String directory = (String) args[0];
        String filter = (String) args[1];

        Log.d("QA: list '", directory, "/", filter);
        // An empty directory means the working directory, and an empty filter becomes ".*", any
        // name in PatternMatcher's simple glob (where "*" repeats the character before it).
        if (directory.isEmpty())
        {
            directory = ".";
        }
        if (filter.isEmpty())
        {
            filter = ".*";
        }

        final PatternMatcher matcher = new PatternMatcher(filter, PatternMatcher.PATTERN_SIMPLE_GLOB);
        File dir = new File(directory);
        // listFiles returns both files and subdirectories, in no guaranteed order, so callers
        // should not rely on the order of the returned names.
        File[] files = dir.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String filename)
            {
                return matcher.match(filename);
            }
        });

        // listFiles returns null when the directory can't be read
        if (files == null)
        {
            files = new File[0];
        }

        StringBuilder resultBuilder = new StringBuilder();
        // A newline goes only between names, so a, b and c give "a\nb\nc" with no trailing
        // newline, and no matches give an empty string.
        for (int i = 0; i < files.length; ++i)
        {
            resultBuilder.append(files[i].getName());
            if (i < files.length - 1)
            {
                resultBuilder.append('\n');
            }
        }
        returnValues(resultBuilder.toString());
    }
}
