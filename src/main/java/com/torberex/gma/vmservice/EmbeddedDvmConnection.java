/*
 * Connects one embedded runtime to the app over a local socket. It also turns a module or XCF
 * launch request into the settings that connection uses. ApplicationSettings is built first, from
 * a .42r/.42m path or from an XCF file read through readXcf. The connection constructor then takes
 * those settings and builds the file search path. It begins streaming last. When the connection
 * closes, any attached debug connection is stopped before the base class handles the close.
 */
package com.torberex.gma.vmservice;

import android.net.LocalSocket;

import com.torberex.gma.Log;
import com.torberex.gma.debugservice.DebugConnection;
import com.torberex.gma.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public final class EmbeddedDvmConnection extends StreamDvmConnection
{
	/**
	 * Set once in the constructor and returned as-is by getSettings.
	 */
	private ApplicationSettings mSettings;
	/**
	 * FGLIMAGEPATH entries come first, in their given order, and the application directory is
	 * always appended last.
	 */
	private ArrayList<String>   mFileSearchPath = new ArrayList<String>();
	/**
	 * Attached later through setDebugConnection; it may stay null for the whole life of the
	 * connection.
	 */
	private DebugConnection     mDebugConnection;

	/**
	 * Launch description shared with the server, whose mId pairs a started runtime with the socket
	 * it opens.
	 */
	public static class ApplicationSettings
	{
		public String   mApplicationDir;
		public String   mModule;
		public ArrayList<String>  mParameters;
		public Map<String, String>  mEnvironmentVariables;
		public long     mId;
		
		/**
		 * Throws IllegalArgumentException unless the final module, after any XCF redirection,
		 * exists and ends in .42r or .42m.
		 */
		public ApplicationSettings(String applicationPath, ArrayList<String> parameters, Map<String, String> environmentVariables) throws RuntimeException , IOException
		{
			// Millisecond timestamp; it also serves as the connection id and names the per-launch
			// cache folders.
			mId = System.currentTimeMillis();

			File module = new File(applicationPath);
			mApplicationDir = module.getAbsoluteFile().getParent();
			mModule = module.getName();
			mParameters  = parameters;
			mEnvironmentVariables = environmentVariables;

			// Null lists and maps become empty ones, so readXcf and the server can add entries
			// without null checks.
			if(mParameters == null)
			{
				mParameters = new ArrayList<String>();
			}

			if(mEnvironmentVariables == null) 
			{
				mEnvironmentVariables = new HashMap<String, String>();
			}
			
			String extension = FileUtils.getExtension(module).toLowerCase(Locale.US);
			if(extension.equals("xcf"))
			{
				// The skip flags use the original arguments: a caller-given list or map wins
				// outright, and only null ones are filled from the XCF.
				readXcf(module, parameters != null, environmentVariables != null);
			}

			// Checked after readXcf, because PATH and MODULE in the XCF may have replaced both
			// parts.
			File applicationFile = new File(mApplicationDir, mModule);
			if(applicationFile.exists() == false)
			{
				throw new IllegalArgumentException("'" + applicationFile.getPath() + "' file doesn't exist");
			}

			extension = FileUtils.getExtension(applicationFile).toLowerCase(Locale.US);
			if(extension.equals("42r") || extension.equals("42m"))
			{
				return;
			}

			throw new IllegalArgumentException("'" + mModule + "' isn't a valid Genero executable file");
		}
		
		/**
		 * Needs an APPLICATION root with an EXECUTION child and fills the fields from that
		 * element's children. IOException from reading the file propagates unchanged.
		 */
		private void readXcf(File applicationFile, boolean skipParameters, boolean skipEnvironmentVariables) throws RuntimeException, IOException
		{
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

			// Don't resolve external entities referenced by the XCF file
			try
			{
				// A parser that rejects a feature throws here; the catch lets parsing go on
				// without that feature.
				builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			}
			catch(ParserConfigurationException e)
			{
				// Feature not supported by this parser
			}
			try
			{
				builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch(ParserConfigurationException e)
			{
				// Feature not supported by this parser
			}
			builderFactory.setExpandEntityReferences(false);

			DocumentBuilder parser = null;
			try
			{
				parser = builderFactory.newDocumentBuilder();
			}
			catch(ParserConfigurationException e)
			{
				Log.e("Unable to instantiate an XML parser");
				throw new RuntimeException("Unable to instantiate an XML parser");
			}
			Document document;
			try
			{
				// Malformed XML surfaces as IllegalArgumentException, the same type the structural
				// checks below throw.
				document = parser.parse(applicationFile);
			}
			catch(SAXException e)
			{
				throw new IllegalArgumentException("Invalid XCF file");
			}

			Element rootElement = document.getDocumentElement();
			if(rootElement.getTagName().equals("APPLICATION") == false)
			{
				throw new IllegalArgumentException("Invalid XCF file. Root tag isn't APPLICATION");
			}
			
			Element executionElement = null;
			// Only the first EXECUTION element is used; later ones are ignored.
			Node child = rootElement.getFirstChild();
			while(child != null)
			{
				if(child.getNodeType() == Node.ELEMENT_NODE)
				{
					Element element = (Element)child;
					if(element.getTagName().equals("EXECUTION"))
					{
						executionElement = element;
						break;
					}
				}

				child = child.getNextSibling();
			}
			if(executionElement == null)
			{
				throw new IllegalArgumentException("Invalid XCF file. EXECUTION tag is missing");
			}

			child = executionElement.getFirstChild();
			while(child != null)
			{
				if(child.getNodeType() == Node.ELEMENT_NODE)
				{
					Element element = (Element)child;
					if(element.getTagName().equals("PATH"))
					{
						String path = element.getTextContent();
						// Example: with the XCF at /apps/demo.xcf and PATH "./bin", the directory
						// becomes /apps/./bin. The path is not normalized, and the text is used
						// untrimmed.
						if(path.startsWith(".") == false)
						{
							throw new IllegalArgumentException("Invalid XCF file. PATH must refer be a relative directory (starting with '.')");
						}

						mApplicationDir = new File(applicationFile.getParent(), path).getAbsolutePath();
					}
					else if(element.getTagName().equals("MODULE"))
					{
						// If MODULE appears more than once, the last one wins. The same holds for
						// PATH.
						mModule = element.getTextContent();
					}
					else if ((skipParameters == false) && (element.getTagName().equals("PARAMETERS")))
					{
						Node parameterNode = element.getFirstChild();
						while (parameterNode != null)
						{
							if (parameterNode.getNodeType() == Node.ELEMENT_NODE)
							{
								Element parameterElement = (Element)parameterNode;
								if (parameterElement.getTagName().equals("PARAMETER"))
								{
									// Only PARAMETER children count, appended in document order
									// after any already present.
									mParameters.add(parameterElement.getTextContent());
								}
							}
							parameterNode = parameterNode.getNextSibling();
						}
					}
					else if ((skipEnvironmentVariables == false) && (element.getTagName().equals("ENVIRONMENT_VARIABLE")))
					{
						// Keyed by the Id attribute; a repeated Id keeps the last value.
						mEnvironmentVariables.put(element.getAttribute("Id"), element.getTextContent());
					}
				}

				child = child.getNextSibling();
			}
		}
	}
	
	public EmbeddedDvmConnection(EmbeddedFglServer server, LocalSocket socket, ApplicationSettings settings) throws IOException, IllegalCharsetNameException, UnsupportedCharsetException
	{
		// The settings id becomes the connection id the base class is built with.
		super(server.getConnectivityService(), settings.mId);

		mSettings = settings;

		String fglImagePath = mSettings.mEnvironmentVariables.get("FGLIMAGEPATH");
		if(fglImagePath != null)
		{
			// Example: "/a:/b" with application directory /app gives the search path [/a, /b,
			// /app].
			mFileSearchPath.addAll(Arrays.asList(fglImagePath.split(":")));
		}
		mFileSearchPath.add(settings.mApplicationDir);

		// Done last so the settings and search path are set before any stream traffic starts.
		start(new BufferedInputStream(socket.getInputStream()), new BufferedOutputStream(socket.getOutputStream()));
	}
	
	
	public ApplicationSettings getSettings()
	{
		return mSettings;
	}
	
	@Override
	protected void onDvmConnectionClosed() 
	{
		// Cleared after stopping, so a second close does not stop it again.
		if(mDebugConnection != null)
		{
			mDebugConnection.stop();
			mDebugConnection = null;
		}
		
		super.onDvmConnectionClosed();
	}

	@Override
	protected final String buildMetaString(String frontCallId)
	{
		String hostname = "";
		try {
			// If the lookup fails, the hostname stays empty, and both host fields in the meta line
			// carry an empty value.
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			Log.e("Unable to get the hostname", e);
		}

		// One more than the connectivity service's current count.
		int connectionCount = getConnectivityService().getConnectionCount() + 1;

		// Single newline-terminated meta line. The clientInfo value joins key=value pairs with
		// '^'.
		return "meta Client{{name \"GMA\"}{version \"1.10.09\"}{host \"" + hostname + "\"}{connections \"" + connectionCount + "\"}{frontEndID2 \"{" + FRONT_END_ID2 +"}\"}{encapsulation \"1\"}{filetransfer \"1\"}{clientInfo \"host-name=" + hostname + "^user-name=" + "android" + "^app-id=" + buildApplicationIdString(frontCallId) + "^cx-mode=direct\"}}\n";
	}

	@Override
	public List<String> getFileSearchPath() 
	{
		// Returns the internal list itself, so changes made by callers affect this connection.
		return mFileSearchPath;
	}
	

	public void setDebugConnection(DebugConnection connection) 
	{
		mDebugConnection = connection;
	}

}
