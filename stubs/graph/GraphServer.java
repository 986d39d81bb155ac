// Stand-in for Facebook's Graph and REST services: a small HTTP server on localhost that answers
// me/friends, the fql.query method and the photo files, from a folder holding graph.json and the files.
package graph;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphServer
{
	private static final Pattern FQL=Pattern.compile(
			"SELECT (.+) FROM photo WHERE aid in \\(SELECT aid FROM album WHERE owner=(me\\(\\)|\\w+)\\)",
			Pattern.CASE_INSENSITIVE);

	/** Serves the folder on a free port of localhost and returns the base URL, ending in '/'. */
	public static String start(final File folder) throws IOException, JSONException
	{
		final JSONObject graph=new JSONObject(new String(Files.readAllBytes(new File(folder, "graph.json").toPath()), "UTF-8"));
		HttpServer server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		final String base="http://localhost:"+server.getAddress().getPort()+"/";
		server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				String path=exchange.getRequestURI().getPath().substring(1);
				File file=new File(folder, path);
				try
				{
					if(path.equals("me/friends"))
						reply(exchange, 200, "application/json", friends(graph).toString().getBytes("UTF-8"));
					else if(path.equals("method/fql.query"))
						reply(exchange, 200, "application/json", fql(graph, query(exchange.getRequestURI().getRawQuery()), base).getBytes("UTF-8"));
					else if(file.isFile())
						reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
					else
						reply(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				}
				catch (JSONException e)
				{
					throw new IOException(e);
				}
			}
		});
		server.start();
		return base;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out=exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The signed-in user's friends, in the data's order. */
	private static JSONObject friends(JSONObject graph) throws JSONException
	{
		JSONObject users=graph.getJSONObject("users");
		JSONArray ids=users.getJSONObject(graph.getString("me")).getJSONArray("friends"), data=new JSONArray();
		for(int i=0;i<ids.length();i++)
			data.put(new JSONObject().put("id", ids.getString(i)).put("name", users.getJSONObject(ids.getString(i)).getString("name")));
		return new JSONObject().put("data", data);
	}

	private static String query(String rawQuery) throws IOException
	{
		for(String pair : rawQuery.split("&"))
			if(pair.startsWith("query="))
				return URLDecoder.decode(pair.substring(6), "UTF-8");
		return "";
	}

	/** The photo rows of the owner's albums, with the selected columns and file names made into URLs. */
	private static String fql(JSONObject graph, String query, String base) throws JSONException
	{
		Matcher m=FQL.matcher(query);
		// Only this one query shape, photos from albums of a given owner, is understood here. Any
		// other FQL gets a parser-error object, unlike the real FQL service, which parses general
		// queries.
		if(!m.matches())
			return new JSONObject().put("error_code", 601).put("error_msg", "Parser error: "+query).toString();
		String owner=m.group(2).equals("me()") ? graph.getString("me") : m.group(2);
		String[] columns=m.group(1).trim().split("\\s*,\\s*");
		JSONArray albums=graph.getJSONArray("albums"), photos=graph.getJSONArray("photos"), rows=new JSONArray();
		Set<String> aids=new HashSet<String>();
		for(int i=0;i<albums.length();i++)
			if(albums.getJSONObject(i).getString("owner").equals(owner))
				aids.add(albums.getJSONObject(i).getString("aid"));
		for(int i=0;i<photos.length();i++)
		{
			JSONObject photo=photos.getJSONObject(i), row=new JSONObject();
			if(!aids.contains(photo.getString("aid")))
				continue;
			for(String column : columns)
				if(photo.has(column))
					row.put(column, column.startsWith("src") ? base+photo.getString(column) : photo.get(column));
			rows.put(row);
		}
		return rows.toString();
	}
}
