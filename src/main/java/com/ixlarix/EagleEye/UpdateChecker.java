/*
 * Decides whether a newer release exists by reading the plugin's files RSS feed. RSSVersion and
 * RSSLink each download and parse the feed and take the title or link of its first item, and
 * canUpdate compares the version in that title with the running one. Parsing errors and network
 * failures are thrown to the caller, and a missing tag gives an empty string.
 */
package com.IxlaRix.EagleEye;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.bukkit.plugin.Plugin;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class UpdateChecker {
	EagleEye plugin;
	
	public UpdateChecker(EagleEye plugin){
		this.plugin = plugin;
	}
	
	public boolean canUpdate(Plugin plugin) throws ParserConfigurationException, SAXException, IOException{
		String version_actuelle = plugin.getDescription().getVersion();
		// Keeps the text after the first 'v' in the title, up to any next 'v'; a title without a
		// 'v' makes index 1 fail.
		String dernière_version = RSSVersion().split("v")[1];
		
		//Si une version est anormalement plus courte, la rallonger
		if(version_actuelle.split("\\.").length == 2)
			version_actuelle = plugin.getDescription().getVersion() + ".0";
		
		// Two-part versions get a patch of 0 so that index 2 below exists; each part must parse as
		// an int.
		if(dernière_version.split("\\.").length == 2)
			dernière_version = dernière_version + ".0";
		
		boolean result = false;
		
		String[] currentParts = version_actuelle.split("\\.");
		String[] latestParts = dernière_version.split("\\.");
		
		int currentMajor = Integer.parseInt(currentParts[0]);
		int currentMinor = Integer.parseInt(currentParts[1]);
		int currentPatch = Integer.parseInt(currentParts[2]);
		int latestMajor = Integer.parseInt(latestParts[0]);
		int latestMinor = Integer.parseInt(latestParts[1]);
		int latestPatch = Integer.parseInt(latestParts[2]);
		
		// Compares major, then minor, then patch as numbers: a running 1.2 becomes 1.2.0, and
		// against a feed 1.10.1 the majors are equal and 2 < 10, so true; a running 1.10 against
		// 1.9.5 gives false.
		if (currentMajor < latestMajor){ //La version actuelle est inferieure a la derniere version
			result = true;
		} else if (currentMajor == latestMajor && currentMinor < latestMinor){ //La version actuelle est inferieure au niveau mineur
			result = true;
		} else if (currentMajor == latestMajor && currentMinor == latestMinor && currentPatch < latestPatch){ //La version actuelle est inferieure au niveau patch
			result = true;
		} else {result = false;} //La version actuelle est egale ou superieure a la derniere version
	
		return result;
	}
	
	public String RSSVersion() throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		//Pas d'entites externes dans le flux distant
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = null;
		// The feed is fetched on every call; try-with-resources closes the stream even when
		// parsing throws.
		URL u = new URL("http://dev.bukkit.org/server-mods/eagle-eye/files.rss");
 
		try (InputStream in = u.openStream()) {
			doc=builder.parse(in);
		}
		NodeList nodes=doc.getElementsByTagName("item");
		 
		// Only the first item in document order is read; with no item, element is null and the tag
		// lookup on it throws.
		Element element=(Element)nodes.item(0);
 
		return getElementValue(element,"title");
	}
	
	public String RSSLink() throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		//Pas d'entites externes dans le flux distant
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = null;
		URL u = new URL("http://dev.bukkit.org/server-mods/eagle-eye/files.rss");
 
		try (InputStream in = u.openStream()) {
			doc=builder.parse(in);
		}
		NodeList nodes=doc.getElementsByTagName("item");
		 
		Element element=(Element)nodes.item(0);
 
		return getElementValue(element,"link");
	}
	
	/**
	 * Returns the first child's text only when that child is character data; any other child, no
	 * child, a null element or any exception gives an empty string.
	 */
	static private String getCharacterDataFromElement(Element e) {
		try {
		
		Node child = e.getFirstChild();
		if(child instanceof CharacterData){
			CharacterData cd=(CharacterData)child;
			return cd.getData();
		
		}
		else
			return "";
		} catch (Exception e2) {
		return "";
	}
	}
	
	
	protected static String getElementValue(Element parent,String label){
		// Looks up the first descendant with the tag; if there is none, item(0) is null and the
		// helper returns an empty string.
		return getCharacterDataFromElement((Element)parent.getElementsByTagName(label).item(0));
	}
}
