package com.IxlaRix.EagleEye;

import org.bukkit.plugin.java.JavaPlugin;

/*
*Cette classe permet la lecture du fichier de config
*/

public class Reglages_Config extends JavaPlugin{
    
    /**
     * Returns the "lang" entry of this plugin's config, or null if the key is absent.
     */
    public String lang()
    {
        return getConfig().getString("lang");
    }
    
}
