/*
 * Asks the ServerMods files API for a project's uploaded files and caches the name, download link
 * and release type of the last entry, along with the time of that successful query. shouldCheck
 * uses that time to decide when a new query is due, and shouldUpdate compares the cached name with
 * the running plugin's version. asyncQuery runs query on a new thread and can message operators
 * and holders of ee.update afterwards. The cached fields are therefore written on that thread and
 * read from others, and query is synchronized so that overlapping queries run one after another.
 */
package com.ixlarix.utils;

import com.ixlarix.global.EagleEye;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class ApiUpdate {

    private final int projectID;
    private final String apiKey;

    private static final String API_NAME_VALUE = "name";
    private static final String API_LINK_VALUE = "downloadUrl";
    private static final String API_RELEASE_TYPE_VALUE = "releaseType";
    private static final String API_FILE_NAME_VALUE = "fileName";
    private static final String API_GAME_VERSION_VALUE = "gameVersion";
    private static final String API_QUERY = "/servermods/files?projectIds=";
    private static final String API_HOST = "https://api.curseforge.com";

    private String latestName;
    private String latestLink;
    private String latestType;
    private Calendar lastQueryDate;

    /**
     * Creates a new instance of the ServerModsAPI updater.
     *
     * @param projectID   The project ID of your plugin from the ServerMods page.
     */
    public ApiUpdate(int projectID) {
        this(projectID, null);
    }

    /**
     * Creates a new instance of the ServerModsAPI updater.
     *
     * @param projectID   The project ID of your plugin from the ServerMods page.
     * @param apiKey      The API key for your account, or null.
     */
    public ApiUpdate(int projectID, String apiKey) {
        this.projectID = projectID;
        this.apiKey = apiKey;
    }
    
    /**
     * Starts a new thread on each call and reports nothing; callers read the getters after the
     * query has finished.
     */
    public void asyncQuery(){
    	Runnable doQuery = new Runnable(){
    		public void run(){
    			query();
    		}
    	};
    	Thread t = new Thread(doQuery);
    	t.start();
    }
    
    public void asyncQuery(final boolean tellAdmins){
    	Runnable doQuery = new Runnable(){
    		public void run(){
    			query();
    			// After the query finishes on this thread, each online operator or holder of
    			// ee.update gets the update banner if shouldUpdate finds a newer version.
    			if(tellAdmins && shouldUpdate()){
    				for(Player p : EagleEye.getInstance().getServer().getOnlinePlayers()){
    					if(p.isOp() || (p.hasPermission("ee.update"))){
    						p.sendMessage(ChatColor.GOLD + "-----------[ EagleEye Update ! ]-----------");
    						p.sendMessage(ChatColor.RED + Translater.translate("nvlle version") + " : " + getLatestName());
    						p.sendMessage(ChatColor.GOLD + "Type: " + getLatestType().toUpperCase());
    						p.sendMessage(ChatColor.GOLD + Translater.translate("Lien") + " : " + getLatestLink());
    						p.sendMessage(ChatColor.GOLD + "------------------------------------------");
    					}
    				}
    			}
    		}
    	};
    	Thread t = new Thread(doQuery);
    	t.start();
    }

    /**
     * Downloads the JSON of all files from ServerMods and keeps
     * information about the last entry (the latest version).
     */
    public synchronized void query() {

        URL url = null;

        try {
            // The host can be overridden with the servermods.host system property, and projectID
            // is appended to the query path.
            url = new URL(System.getProperty("servermods.host", API_HOST) + API_QUERY + projectID);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }

        try {
            URLConnection conn = url.openConnection();
            // The key header is sent only when a key was supplied.
            if(apiKey != null) {
                conn.addRequestProperty("X-API-Key", apiKey);
            }
            conn.addRequestProperty("User-Agent", "ServerModsAPI-Example (by SampleUser)");

            String response;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                // Only the first line is read, so the whole JSON array must arrive on one line.
                response = reader.readLine();
            }

            JSONArray array = (JSONArray) JSONValue.parse(response);

            // An empty array leaves the previous values and lastQueryDate unchanged; otherwise the
            // last element is taken as the latest file.
            if(array.size() > 0) {
                JSONObject latest = (JSONObject) array.get(array.size() - 1);
                this.latestName = (String) latest.get(API_NAME_VALUE);
                this.latestLink = (String) latest.get(API_LINK_VALUE);
                this.latestType = (String) latest.get(API_RELEASE_TYPE_VALUE);
                this.lastQueryDate = Calendar.getInstance();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Returns true before any successful query, because lastQueryDate is null and the
     * NullPointerException is caught. It also returns true when the current year or day of year is
     * past that of the last query. After a query on day 40, calls later on day 40 return false and
     * calls on day 41 return true.
     */
    public boolean shouldCheck(){
    	try{
    		Calendar current = Calendar.getInstance();
			if(current.get(Calendar.YEAR) > lastQueryDate.get(Calendar.YEAR) || current.get(Calendar.DAY_OF_YEAR) > lastQueryDate.get(Calendar.DAY_OF_YEAR)){
    			return true;
    		} else return false;
    	} 
    	catch(NullPointerException ex){
    		return true;
    	}
    }
    
    public boolean shouldUpdate(){

        // Before a successful query, latestName is null and no update is known.
        String currentVersionString = EagleEye.getInstance().getDescription().getVersion();
        String latestVersionString = this.getLatestName();
        if (latestVersionString == null) return false;

        // Each name is cut to what follows its first 'v', or else to its first space-separated
        // word: "EagleEye v1.4.2" becomes "1.4.2" and "1.5 beta" becomes "1.5".
        int vIndex = currentVersionString.indexOf('v');
        if (vIndex != -1) currentVersionString = currentVersionString.substring(vIndex + 1);
        else currentVersionString = currentVersionString.split(" ")[0];

        vIndex = latestVersionString.indexOf('v');
        if (vIndex != -1) latestVersionString = latestVersionString.substring(vIndex + 1);
        else latestVersionString = latestVersionString.split(" ")[0];

        String[] currentVersion = currentVersionString.split("\\.");
        String[] latestVersion = latestVersionString.split("\\.");

        // Parts are compared left to right as integers. Latest 1.5 against current 1.4.9 returns
        // true at the second part. Latest 1.4.1 against current 1.4 returns true because the
        // current version runs out of parts. Latest 1.4 against current 1.4.1 finishes the loop
        // and returns false. A part that is not a number makes parseInt throw
        // NumberFormatException to the caller.
        for (int i = 0; i < latestVersion.length; i++) {
            int latest = Integer.parseInt(latestVersion[i]);
            if (currentVersion.length <= i) {
                return true;
            }
            int current = Integer.parseInt(currentVersion[i]);
            if (latest > current) {
                return true;
            } else if (latest != current){
                return false;
            }

        }
        return false;
    }

    /**
     * @return The name of the latest file on ServerMods. (The plugin version)
     */
    public String getLatestName() { return this.latestName; }

    /**
     * @return A link to the latest file.
     */
    public String getLatestLink() { return this.latestLink; }

    /**
     * @return The type of release.
     */
    public String getLatestType() { return this.latestType; }
}
