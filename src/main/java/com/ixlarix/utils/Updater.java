/*
 * Downloads a remote RSS feed, treats its first item as the newest build, stores that item's
 * title, link and description, and compares the version in the title with the running plugin's
 * version. lookForUpdates must run first: until then the getters return null and canUpdate cannot
 * parse latestVersion. The description is kept raw and is also passed through
 * TagsCleaner.removeFormatTags.
 */
package com.ixlarix.utils;

import com.ixlarix.global.EagleEye;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Updater {

	private EagleEye plugin = EagleEye.getInstance();
	private String latestVersion;
	private String latestBuildLink;
	private String latestVersionRawDescription;
	private String latestVersionCleanDescription;
	/**
	 * Set after the feed is parsed but before the comparison, so it stays true even when the
	 * comparison throws and -1 is returned.
	 */
	private boolean hasLookForUpdates = false;

	public boolean hasLookForUpdates() {
		return hasLookForUpdates;
	}
	
	public static final String pluginEagleEyeURL = "http://dev.bukkit.org/server-mods/eagle-eye/files.rss";
	
	public String getLatestVersion() {
		return latestVersion;
	}

	public String getLatestBuildLink() {
		return latestBuildLink;
	}

	public String getLatestVersionRawDescription() {
		return latestVersionRawDescription;
	}

	public String getLatestVersionDescription() {
		return latestVersionCleanDescription;
	}
	
	/**
	 * Returns 1 if a newer version exists, 0 if not, and -1 if fetching, parsing or comparing
	 * throws any exception.
	 */
	public int lookForUpdates() {
		try   {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Pas d'entités externes dans le flux distant
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			URL u = new URL(pluginEagleEyeURL);
			Document doc = builder.parse(u.openStream());

			// On récupère le premier élément (build), considéré comme le plus récent
			NodeList nodes = doc.getElementsByTagName("item");
			// With no item the element is null and the first lookup below throws, so the method
			// returns -1.
			Element element = (Element)nodes.item(0);

			latestVersion = getElementValue(element,"title");
			latestBuildLink = getElementValue(element,"link");
			latestVersionRawDescription = getElementValue(element,"description");
			latestVersionCleanDescription = TagsCleaner.removeFormatTags(latestVersionRawDescription);
			hasLookForUpdates = true;
			
			if (!canUpdate())
			  return 0;
			else
			  return 1;
			
	    } catch (Exception e) {
			return -1;
	    }
	}
	
	public boolean canUpdate() { // false = no available update (plugin is up to date)
		String version_actuelle = plugin.getDescription().getVersion();
		// Takes the text after the first 'v', so a title of v1.2 gives 1.2.
		String last_version = latestVersion.split("v")[1]; // Latest version without the v (v1.0 -> 1.0)
	
		// Two-part versions are padded with .0 so that both sides have the three parts indexed
		// below.
		if (version_actuelle.split("\\.").length == 2)
			version_actuelle = plugin.getDescription().getVersion() + ".0";
		
		if (last_version.split("\\.").length == 2)
			last_version = latestVersion.split("v")[1] + ".0";

		boolean result = false;
		
		String[] currentParts = version_actuelle.split("\\.");
		String[] latestParts = last_version.split("\\.");
		
		int currentMajor,currentMinor,currentPatch;
		currentMajor = Integer.parseInt(currentParts[0]);
		currentMinor = Integer.parseInt(currentParts[1]);
		currentPatch = Integer.parseInt(currentParts[2]);
		
		int latestMajor,latestMinor,latestPatch;
		latestMajor = Integer.parseInt(latestParts[0]);
		latestMinor = Integer.parseInt(latestParts[1]);
		latestPatch = Integer.parseInt(latestParts[2]);	

	    // Parts are compared as integers, major then minor then patch, so current 1.2.0 against
	    // latest 1.10.0 gives true, because 2 < 10.
	    if(currentMajor < latestMajor)
	    {
	    	result = true;
	    }
	    else if (currentMajor == latestMajor && currentMinor < latestMinor)
	    {
	    	result = true;
	    }
	    else if (currentMajor == latestMajor && currentMinor == latestMinor && currentPatch < latestPatch)
	    {
	    	result = true;
	    }
	    else
	    {
	    	result = false;
	    }
		
		return result;
	    
	}
	
	/**
	 * Returns the first child's data when it is text or CDATA, and otherwise an empty string,
	 * including when the call throws.
	 */
	private static String getCharacterDataFromElement(Element e) {
		try {
			Node child = e.getFirstChild();
			if (child instanceof CharacterData) {
				CharacterData cd = (CharacterData) child;
				return cd.getData();
			}
		} catch (Exception ex) {
		}
		return "";
	}
	
	protected static String getElementValue(Element parent,String label) {
		// Uses the first element with that tag anywhere below parent.
		return getCharacterDataFromElement((Element)parent.getElementsByTagName(label).item(0));
	}

}
