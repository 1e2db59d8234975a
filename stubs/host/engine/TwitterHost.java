// Stand-in for Twitter's API: a local OAuth and REST server that twitter4j's URL settings point at.
package engine;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tordeno.dev.zombies.free.R;
import com.tordeno.dev.zombies.free.TwitterActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class TwitterHost
{
	/** Every status posted, as "name: text", in order. */
	public static final List<String> statuses = Collections.synchronizedList( new ArrayList<String>() );

	private static HttpServer server;
	private static final Map<String, String> callbacks = new HashMap<String, String>();	// request token -> callback URI
	private static final Map<String, String> verifiers = new HashMap<String, String>();	// request token -> verifier
	private static final Map<String, Long> users = new HashMap<String, Long>();			// access token -> user id

	public static synchronized void Start( Application app )
	{
		if( server != null )
		{
			return;
		}
		try
		{
			server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		}
		catch( IOException e )
		{
			throw new UncheckedIOException( e );
		}
		server.createContext( "/", TwitterHost::Handle );
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty( "twitter4j.restBaseURL", base + "1.1/" );
		System.setProperty( "twitter4j.oauth.requestTokenURL", base + "oauth/request_token" );
		System.setProperty( "twitter4j.oauth.authorizationURL", base + "oauth/authorize" );
		System.setProperty( "twitter4j.oauth.accessTokenURL", base + "oauth/access_token" );
		System.setProperty( "twitter4j.oauth.authenticationURL", base + "oauth/authenticate" );
	}

	/** Host line: fetches the page the login WebView loaded and opens its redirect in the app, as the browser would. */
	public static void Follow() throws Exception
	{
		Activity activity = Host.Current( TwitterActivity.class );
		String page = activity == null ? null : shadowOf( (WebView)activity.findViewById( R.id.loginurl ) ).getLastLoadedUrl();
		System.out.println( "login page: " + page );
		if( page == null )
		{
			return;
		}
		HttpURLConnection connection = (HttpURLConnection)new URL( page ).openConnection();
		connection.setInstanceFollowRedirects( false );
		String location = connection.getHeaderField( "Location" );
		System.out.println( connection.getResponseCode() + " redirect: " + location );
		if( location != null )
		{
			Host.Open( location );
		}
	}

	/** Host line: prints the statuses posted so far. */
	public static void Statuses()
	{
		for( String status : statuses.toArray( new String[ 0 ] ) )
		{
			System.out.println( "status: " + status );
		}
	}

	private static synchronized void Handle( HttpExchange exchange ) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = Params( exchange.getRequestHeaders().getFirst( "Authorization" ), "(\\w+)=\"([^\"]*)\"" );
		query.putAll( Params( exchange.getRequestURI().getRawQuery(), "([^&=]+)=([^&]*)" ) );
		query.putAll( Params( new String( exchange.getRequestBody().readAllBytes(), UTF_8 ), "([^&=]+)=([^&]*)" ) );
		String token = query.get( "oauth_token" );
		Long user = users.get( token );
		int status = 200;
		String type = "application/json";
		byte[] body = null;
		// No OAuth signature is checked here, unlike Twitter, which rejects badly signed requests;
		// any request carrying an oauth_callback gets a request token.
		if( path.equals( "/oauth/request_token" ) && query.containsKey( "oauth_callback" ) )
		{
			String request = UUID.randomUUID().toString();
			callbacks.put( request, query.get( "oauth_callback" ) );
			body = ( "oauth_token=" + request + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true" ).getBytes();
		}
		else if( path.equals( "/oauth/authorize" ) && callbacks.containsKey( token ) )
		{
			String verifier = UUID.randomUUID().toString();
			verifiers.put( token, verifier );
			// Unlike Twitter, which first shows a login page, authorize redirects straight to the
			// app's callback with a new verifier.
			exchange.getResponseHeaders().add( "Location", callbacks.remove( token ) + "?oauth_token=" + token + "&oauth_verifier=" + verifier );
			status = 302;
		}
		else if( path.equals( "/oauth/access_token" ) && token != null && query.getOrDefault( "oauth_verifier", "" ).equals( verifiers.remove( token ) ) )
		{
			String access = UUID.randomUUID().toString();
			users.put( access, (long)( users.size() + 1 ) );
			body = ( "oauth_token=" + access + "&oauth_token_secret=" + UUID.randomUUID() + "&user_id=" + users.size() + "&screen_name=player" + users.size() ).getBytes();
		}
		else if( path.equals( "/1.1/users/show.json" ) && user != null )
		{
			body = User( exchange, Long.parseLong( query.get( "user_id" ) ) ).getBytes( UTF_8 );
		}
		else if( path.equals( "/1.1/statuses/update.json" ) && user != null && query.containsKey( "status" ) )
		{
			statuses.add( "Player " + user + ": " + query.get( "status" ) );
			body = ( "{\"id\":" + statuses.size() + ",\"text\":" + JSONObject.quote( query.get( "status" ) ) + ",\"user\":" + User( exchange, user ) + "}" ).getBytes( UTF_8 );
		}
		else if( path.startsWith( "/img/" ) )
		{
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			// Any /img/ path gets the same blank 48 by 48 PNG, whatever user it names.
			ImageIO.write( new BufferedImage( 48, 48, BufferedImage.TYPE_INT_RGB ), "png", png );
			body = png.toByteArray();
			type = "image/png";
		}
		else
		{
			status = 401;
		}
		System.out.println( "twitter: " + exchange.getRequestMethod() + " " + path + " " + status );
		exchange.getResponseHeaders().add( "Content-Type", type );
		exchange.sendResponseHeaders( status, body == null ? -1 : body.length );
		if( body != null )
		{
			exchange.getResponseBody().write( body );
		}
		exchange.close();
	}

	private static String User( HttpExchange exchange, long id )
	{
		String image = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/img/" + id + "_normal.png";
		return "{\"id\":" + id + ",\"name\":\"Player " + id + "\",\"screen_name\":\"player" + id + "\",\"profile_image_url\":\"" + image + "\"}";
	}

	private static Map<String, String> Params( String text, String pattern )
	{
		Map<String, String> params = new HashMap<String, String>();
		Matcher match = Pattern.compile( pattern ).matcher( text == null ? "" : text );
		while( match.find() )
		{
			params.put( URLDecoder.decode( match.group( 1 ), UTF_8 ), URLDecoder.decode( match.group( 2 ), UTF_8 ) );
		}
		return params;
	}
}
