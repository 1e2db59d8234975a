// Stand-in for the web servers the game talks to: a local HTTP server that answers set paths and records each request.
package engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WebHost
{
	/** Each request as "METHOD /path {Header=[value], ...} body". */
	public static final List<String> got = new ArrayList<String>();
	private static final Map<String, Object[]> answers = new HashMap<String, Object[]>();
	private static HttpServer server;

	/** Answers the path with the status and the body (@file: the file's bytes); returns the path's URL. */
	public static synchronized String Serve( String path, int status, String body ) throws IOException
	{
		if( server == null )
		{
			server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), 0 ), 0 );
			server.createContext( "/", WebHost::Answer );
			server.start();
		}
		answers.put( path, new Object[] { status, body.startsWith( "@" ) ? Files.readAllBytes( Paths.get( body.substring( 1 ) ) ) : body.getBytes() } );
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
	}

	/** The latest request the server got, or null. */
	public static synchronized String Got()
	{
		return got.isEmpty() ? null : got.get( got.size() - 1 );
	}

	/** A URL at a local port where nothing listens. */
	public static String Dead() throws IOException
	{
		try( ServerSocket socket = new ServerSocket( 0, 0, InetAddress.getLoopbackAddress() ) )
		{
			return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/";
		}
	}

	/** Writes a red PNG of that size to the file; returns the file. */
	public static String Png( String file, int width, int height ) throws IOException
	{
		Bitmap image = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		image.eraseColor( Color.RED );
		try( FileOutputStream out = new FileOutputStream( file ) )
		{
			image.compress( Bitmap.CompressFormat.PNG, 100, out );
		}
		return file;
	}

	/** The image file's size as "WIDTHxHEIGHT". */
	public static String Size( String file ) throws IOException
	{
		byte[] bytes = Files.readAllBytes( Paths.get( file ) );
		Bitmap image = BitmapFactory.decodeByteArray( bytes, 0, bytes.length );
		return image.getWidth() + "x" + image.getHeight();
	}

	private static void Answer( HttpExchange exchange ) throws IOException
	{
		String body = new String( exchange.getRequestBody().readAllBytes() );
		Object[] answer;
		synchronized( WebHost.class )
		{
			got.add( exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new TreeMap<String, List<String>>( exchange.getRequestHeaders() ) + " " + body );
			answer = answers.getOrDefault( exchange.getRequestURI().getPath(), new Object[] { 404, "no such path".getBytes() } );
		}
		byte[] bytes = (byte[])answer[ 1 ];
		String type = URLConnection.guessContentTypeFromName( exchange.getRequestURI().getPath() );
		exchange.getResponseHeaders().add( "Content-Type", type != null ? type : "text/plain" );
		exchange.sendResponseHeaders( (Integer)answer[ 0 ], bytes.length > 0 ? bytes.length : -1 );
		try( OutputStream out = exchange.getResponseBody() )
		{
			out.write( bytes );
		}
	}
}
