// Stand-in for the device's log reader (logcat): answers what the app logged.
package engine;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

public class LogHost
{
	/** The messages logged under the tag since the last look. */
	public static String Tag( String tag )
	{
		List<String> messages = new ArrayList<String>();
		for( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
		{
			messages.add( item.msg );
		}
		ShadowLog.clear();
		return messages.toString();
	}
}
