// Stand-in for the native game engine: records and prints each call that the Java side makes into it.
package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Engine
{
	/** Every engine call since the last Clear, as "Name(arg, arg)". */
	public static final List<String> calls = new ArrayList<String>();

	/** The start prints each call as it comes; tests read the list. */
	public static boolean echo = false;

	public static synchronized void Call( String name, Object... args )
	{
		StringBuilder line = new StringBuilder( name ).append( '(' );
		for( int i = 0; i < args.length; i++ )
		{
			line.append( i > 0 ? ", " : "" ).append( Show( args[ i ] ) );
		}
		calls.add( line.append( ')' ).toString() );
		if( echo )
		{
			System.out.println( "engine: " + line );
		}
	}

	public static String Show( Object value )
	{
		if( value instanceof byte[] )
		{
			return "byte[" + ( (byte[])value ).length + "]";
		}
		if( value instanceof Object[] )
		{
			return Arrays.toString( (Object[])value );
		}
		return String.valueOf( value );
	}

	/** True when a recorded call starts with the given text, such as "onIAP_BuyError(-1". */
	public static synchronized boolean Has( String start )
	{
		for( String call : calls )
		{
			if( call.startsWith( start ) )
			{
				return true;
			}
		}
		return false;
	}

	public static synchronized void Clear()
	{
		calls.clear();
	}
}
