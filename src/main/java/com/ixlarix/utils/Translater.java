/*
 * Holds static message tables and the chosen language for the plugin's text. The constructor takes
 * the language from the config's lang entry or from the system locale, then fills three maps:
 * short keys to full French sentences, French sentences to English, and English command help to
 * French. translate expands a shortcut and then returns the French text unchanged or looks up its
 * English form; translateCommand works in the other direction for command texts. All state is
 * static and only the constructor fills it, so one instance must be built before any static method
 * is called. Building another instance reads the language again and rebuilds every map.
 */
package com.ixlarix.utils;

import com.ixlarix.global.EagleEye;
import com.ixlarix.global.FilesManager;

import java.util.HashMap;
import java.util.Locale;

public class Translater {
	
	private static Language lang;
	/**
	 * This runs when the class is first loaded, so EagleEye.getInstance() must already be set by
	 * then.
	 */
	private static EagleEye plugin = EagleEye.getInstance();
	private static Translater instance;
	private static HashMap<String, String> translations;
	private static HashMap<String, String> commandsTranslations;
	private static HashMap<String, String> shortcutsFR;
	
	public Translater(){
		// Without a config file or a string lang entry, the JVM default locale decides: a French
		// locale such as fr_CA gives FR, and anything else gives EN.
		if(!FilesManager.CONFIG_FILE.exists() || !plugin.getConfig().isString("lang")){
			String system = Locale.getDefault().getLanguage();
			String fr = Locale.FRENCH.getLanguage();
			if(system.equalsIgnoreCase(fr)){
				lang = Language.FR;
			}
			else{
				lang = Language.EN;
			}
		} else {
			lang = toLang(plugin.getConfig().getString("lang"));
		}
		
		// Maps French sentences to English.
		translations = new HashMap<String, String>();
		// Keys are the French texts exactly as translate receives them after shortcut expansion,
		// and several French phrasings map to the same English text.
		translations.put("supprimé", "deleted");
		translations.put("sera supprimé juste avant l'arrêt du serveur", "will be deleted just before server stop");
		translations.put("ou", "or");
		translations.put("taille maximale du fichier", "max size of the file");
		translations.put("unité(Ko, Mo...)", "unit (KB, MB...)");
		translations.put("é", "at");
		translations.put("auteur", "author");
		translations.put("dans", "in");
		translations.put("depuis", "from");
		translations.put("avec", "with");
		translations.put("a placé", "has placed");
		translations.put("a cassé", "has breaked");
		translations.put("a utilisé", "has used");
		translations.put("s'est connecté", "joined the server");
		translations.put("s'est déconnecté", "logged out");
		translations.put("a été expulsé", "has been kicked");
		translations.put("avec l'IP", "with IP");
		translations.put("commande du serveur", "server command");
		// These two markers are the plugin names PluginListener writes for commands that no plugin
		// registered.
		translations.put("|server|", "server command");
		translations.put("|mistake|", "command does not exist");
		translations.put("commande inexistante", "command does not exist");
		translations.put("commande n'existe pas", "command does not exist");
		translations.put("création des dossiers nécessaires...", "creating necessaries folders...");
		translations.put("création du fichier de configuration...", "creating configuration file...");
		translations.put("création des fichiers historiques (.log)...", "creating log files (.log)...");
		translations.put("Chargement des commandes...", "Loading commands...");
		translations.put("Recherche de mises à jour...", "Looking for updates...");
		translations.put("EagleEye est à jour", "EagleEye is up to date");
		translations.put("Une nouvelle version d'EagleEye est disponible", "A new version of EagleEye is available");
		translations.put("Lien", "Link");
		translations.put("Pour obtenir plus d'informations sur les nouveautés des différentes versions, tapez la commande /ea-update infos", "To obtain more informations about the new features of the new versions, type command /ea-update infos");
		translations.put("Impossible de vérifier la présence de mises à jour", "Cannot check for updates");
		translations.put("est maintenant activé", "is now enabled");
		translations.put("Fermeture des flux...", "Closing streams...");
		translations.put("Création des flux...", "Creating streams...");
		translations.put("Copie de", "Copying");
		translations.put("Suppression des fichiers...", "Deleting files...");
		translations.put("Sauvegarde de l'archive...", "Saving archive...");
		translations.put("Terminé", "Finished");
		translations.put("Tous les fichiers contenus dans", "Every files in");
		translations.put("seront archivés dans", "will be archived in");
		translations.put("Les fichiers seront ensuite supprimés", "Then the files will be deleted");
		translations.put("Les fichiers ne seront ensuite pas supprimés", "Then the files will not be deleted");
		translations.put("est maintenant désactivé", "is now disabled");
		translations.put("Cette commande a besoin de ces arguments", "This command needs these arguments");
		translations.put("Cette commande accepte uniquement ces arguments", "This command accepts only these arguments");
		translations.put("l'argument", "the argument");
		translations.put("peut être", "can be");
		translations.put("doit être", "must be");
		translations.put("une phrase", "a string");
		translations.put("un nombre", "a number");
		translations.put("un mot", "a word");
		translations.put("les unités de taille acceptées sont", "the accepted size units are");
		translations.put("Réglage effectué avec succés", "Settings complete succesfully");
		translations.put("Cette commande doit être utilisée ainsi", "This command must be used like");
		translations.put("désactivé", "disabled");
		
		// Every value here is also a key of translations, so every shortcut has an English form.
		shortcutsFR = new HashMap<String, String>();
		shortcutsFR.put("suppr + tard", "sera supprimé juste avant l'arrêt du serveur");
		shortcutsFR.put("unité", "unité(Ko, Mo...)");
		shortcutsFR.put("creaDossiers", "création des dossiers nécessaires...");
		shortcutsFR.put("creaConfig", "création du fichier de configuration...");
		shortcutsFR.put("creaLogs", "création des fichiers historiques (.log)...");
		shortcutsFR.put("cmds...", "Chargement des commandes...");
		shortcutsFR.put("maj?", "Recherche de mises à jour...");
		shortcutsFR.put("à jour", "EagleEye est à jour");
		shortcutsFR.put("nvlle version", "Une nouvelle version d'EagleEye est disponible");
		shortcutsFR.put("activé", "est maintenant activé");
		shortcutsFR.put("stopFlux", "Fermeture des flux...");
		shortcutsFR.put("infos nvlle version", "Pour obtenir plus d'informations sur les nouveautés des différentes versions, tapez la commande /ea-update infos");
		shortcutsFR.put("nvlle version infos", "Pour obtenir plus d'informations sur les nouveautés des différentes versions, tapez la commande /ea-update infos");
		shortcutsFR.put("maj?!", "Impossible de vérifier la présence de mises à jour");
		shortcutsFR.put("args+!", "Cette commande a besoin de ces arguments");
		shortcutsFR.put("args!!", "Cette commande accepte uniquement ces arguments");
		
		// Keyed by English help text with French values, the reverse direction of translations;
		// only translateCommand reads it.
		commandsTranslations = new HashMap<String, String>();
		commandsTranslations.put("You are not allowed to delete EagleEye files", "Vous n'étes pas autorisé à supprimer les fichiers d'EagleEye");
		commandsTranslations.put("Arguments like [arg] MUST BE SPECIFIED and those like <arg> are OPIONAL", "Les arguments entre crochets [arg] DOIVENT ETRE MIS et ceux sous la forme <arg> sont OPTIONNELS");
		commandsTranslations.put("Display specified help page (1 if not specified)", "Affiche la page d'aide (1 par défaut)");
		commandsTranslations.put("Display infos about EagleEye and its config", "Affiche des infos à propos d'EagleEye et de sa config");
		commandsTranslations.put("Display current and max size of different log files", "Affiche la taille actuelle et maximale des fichiers logs");
		commandsTranslations.put("Display if an update is available or not", "Affiche si une mise à jour est disponible");
		commandsTranslations.put("is based on latest check and may diplay out of date results", "est basé sur la dernière vérification et peut afficher des résultats obsolétes");
		commandsTranslations.put("so you should use", "donc vous devriez utiliser");
		commandsTranslations.put("to have the latest results", "pour avoir les dernier résultats");
		commandsTranslations.put("Check if an update is available or not", "Vérifie la présence de mise à jour");
		commandsTranslations.put("Display the description of the latest found update", "Affiche la description de la dernière mise à jour trouvée");
		commandsTranslations.put("Compress every old log files into a .zip archive.", "Compresse tous les vieux fichiers logs dans une archive .zip");
		commandsTranslations.put("Compress every current log files into a .zip archive", "Compresse tous les fichiers logs actuels dans une archive .zip");
		commandsTranslations.put("Compress every files of EagleEye (logs, EagleEye.jar and config) into a .zip archive","Compresse tous les fichiers d'EagleEye (logs, EagleEye.jar et config.yml) dans une archive .zip");
		commandsTranslations.put("Then delete these files if true is specified", "Puis supprime ces fichiers si true est spécifié");
		commandsTranslations.put("Then delete these files (except EagleEye.jar) if true is specified", "Puis supprime ces fichiers (sauf EagleEye.jar) si true est spécifié");
		commandsTranslations.put("Set a value in the config file", "Modifie une valeur de la configuration");
		commandsTranslations.put("Unknown argument", "Argument inconnu");
		commandsTranslations.put("for the command", "pour la commande");
		
		// getInstance returns null until a constructor has reached this point.
		instance = this;
	}
	
	/**
	 * Only the exact, case-sensitive string FR selects French; "fr", "EN" or any other value gives
	 * English.
	 */
	private final static Language toLang(String value){
		if(value.equals("FR")){ 
			return Language.FR;
		} else {
			return Language.EN;
		}
	}
	
	/**
	 * Returns the French sentence for a shortcut whatever the current language, or null for an
	 * unknown key.
	 */
	public static String getMessage(String shortcut){
		return shortcutsFR.get(shortcut);
	}
	
	public static Translater getInstance(){
		return instance;
	}
	
	/**
	 * With EN, translate("nvlle version") expands the shortcut to its French sentence and returns
	 * "A new version of EagleEye is available"; with FR it returns the French sentence.
	 */
	public static String translate(String msg){
		String message = msg;
		if(shortcutsFR.containsKey(msg)){
			message = shortcutsFR.get(msg);
		}
		// In French the expanded message is returned directly, so unknown French text passes
		// through unchanged.
		if(lang == Language.FR){
			return message;
		}
		String result1 = translations.get(message);
		if(result1 != null){
			return result1;
		}
		// When the exact lookup fails, three variants are tried in order. The first removes every
		// "..." and is tried only if the message ends with one; the second appends "..."; the
		// third turns typographic apostrophes into plain ones. "Chargement des commandes" matches
		// once "..." is added and gives "Loading commands...", and "l’argument" matches as
		// "l'argument". If no variant matches, the fixed error text is returned.
		String maybe = message.replace("...", ""); //try without points
		String maybe2 = message + "..."; //try with points
		String maybe3 = message.replace('\u2019', '\''); //try with change appostrophes
		if(message.endsWith("...") && translations.containsKey(maybe)){
			return translations.get(maybe);
		} else {
			if(translations.containsKey(maybe2)){
				return translations.get(maybe2);
			} else {
				if(translations.containsKey(maybe3)){
					return translations.get(maybe3);
				}
			}
		}
		return "!TRANSLATION ERROR!";
	}
	
	public static String translateCommand(String command){
		// In French the listed French text is returned, or null for a command text that isn't
		// listed; in English the input comes back unchanged.
		if(lang == Language.FR){ return commandsTranslations.get(command); }
		else{ return command; }
	}
	
	/**
	 * Changes the language in memory for later calls only; the maps stay as they are.
	 */
	public static void setLang(Language newLang){
		lang = newLang;
	}
	
	public static Language getLang(){
		return lang;
	}
}
