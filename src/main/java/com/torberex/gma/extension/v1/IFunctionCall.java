/*
 * Contract for one callable unit: its controller is set first, then invoke receives the arguments,
 * and activity results and saved state are handed back to it.
 */
package com.torberex.gma.extension.v1;

import android.content.Intent;
import android.os.Bundle;

public interface IFunctionCall
{
	void setFunctionCallController(IFunctionCallController functionCallController);

    void invoke(Object[] parameters) throws IllegalArgumentException;

    void onActivityResult(int requestCode, Intent data );

    void onRestoreInstanceState(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle savedInstanceState);
}
