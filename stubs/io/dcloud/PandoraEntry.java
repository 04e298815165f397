// Stand-in for the H5 runtime's entry activity (a host program, not rebuilt here): a plain Activity.
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {
}
