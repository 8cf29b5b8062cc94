/*
 * Supplies the app's interface text in English, French or Spanish from a table built in code. A
 * static two-level map links each message key to a map from language code to text; make fills that
 * table and get reads it. Each call to get first runs make, then takes the language of the JVM
 * default locale, narrows it to one of the three codes, and returns the stored string. No setup
 * call is needed before get, because the table is rebuilt ahead of every lookup.
 */
package com.jalvolin.hideallfiles;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds only static members, so one text table is shared by every caller in the process rather
 * than kept per instance.
 */
public class Words
{
	/**
	 * The outer key is a message key such as "cut" or "filedeleted". The inner key is a lowercase
	 * language code, and each inner map built in make holds exactly the codes "en", "fr" and "es".
	 */
	private static HashMap<String, HashMap<String, String>> text = new HashMap<String, HashMap<String, String>>();

	/**
	 * Empty and package-private; nothing needs an instance, since get and make are static and act
	 * on the shared table.
	 */
	Words()
	{
	}

	// Returns the text for the key in the device language, falling back to English
	public static String get(String key)
	{
		// Runs before every lookup, so the table is complete even if make was never called
		// directly. It also replaces every inner map each time, so any change made to text between
		// calls is reset to the values in make on the next get.
		make();
		// Only the language part of the locale is used, so the region is ignored: a default locale
		// of fr_CA gives "fr" and es_MX gives "es", and both pass the check below.
		String lang =  Locale.getDefault().getLanguage();
	    // Keeps lang within the three codes that every inner map has. For a default locale of
	    // de_DE, lang is "de", fails all three tests and becomes "en", so the English text is
	    // returned.
	    if (!lang.equals("en") && !lang.equals("fr") && !lang.equals("es")){
	        lang = "en";
	    }
		// For any key put by make, the inner lookup cannot miss, because lang is one of the three
		// codes and every entry has all three. A key absent from make makes text.get(key) return
		// null, and the chained get then throws NullPointerException rather than returning a
		// default.
		return text.get(key).get(lang);
	}
	
	/**
	 * Rebuilds the whole table. Each put creates a fresh inner map under its key and replaces any
	 * earlier one, so repeated calls leave the same content. The method is public, so it can be
	 * run ahead of time, though get does not depend on that.
	 */
	public static void make()
	{
		// Every entry follows the same order. The new inner map is put under the key first,
		// because the text.get(key) calls that follow would return null and throw if they ran
		// before it. Each line then adds the English, French and Spanish text in that order.
		text.put("about",new HashMap<String, String>()); text.get("about").put("en", "About"); text.get("about").put("fr", "À propos de"); text.get("about").put("es","Acerca de");

		text.put("cut",new HashMap<String, String>()); text.get("cut").put("en", "Cut"); text.get("cut").put("fr", "Couper"); text.get("cut").put("es","Cortar");
		text.put("copy",new HashMap<String, String>()); text.get("copy").put("en", "Copy"); text.get("copy").put("fr", "Copier"); text.get("copy").put("es","Copiar");
		text.put("delete",new HashMap<String, String>()); text.get("delete").put("en", "Delete"); text.get("delete").put("fr", "Supprimer"); text.get("delete").put("es","Eliminar");
		text.put("hide",new HashMap<String, String>()); text.get("hide").put("en", "Hide"); text.get("hide").put("fr", "Cacher"); text.get("hide").put("es","Ocultar");
		text.put("unhide",new HashMap<String, String>()); text.get("unhide").put("en", "Unhide"); text.get("unhide").put("fr", "Afficher"); text.get("unhide").put("es", "Mostrar");
		text.put("public",new HashMap<String, String>()); text.get("public").put("en", "Public"); text.get("public").put("fr", "Public"); text.get("public").put("es","Público");
		text.put("private",new HashMap<String, String>()); text.get("private").put("en", "Private"); text.get("private").put("fr", "Privé"); text.get("private").put("es","Privado");
		text.put("decrypt",new HashMap<String, String>()); text.get("decrypt").put("en", "Decrypt"); text.get("decrypt").put("fr", "Décrypter"); text.get("decrypt").put("es","Desencriptar");
		text.put("encrypt",new HashMap<String, String>()); text.get("encrypt").put("en", "Encrypt"); text.get("encrypt").put("fr", "Crypter"); text.get("encrypt").put("es","Encriptar");

		text.put("exit",new HashMap<String, String>()); text.get("exit").put("en", "Exit"); text.get("exit").put("fr", "Sortie"); text.get("exit").put("es","Salir");
		text.put("cancel",new HashMap<String, String>()); text.get("cancel").put("en", "Cancel"); text.get("cancel").put("fr", "Annuler"); text.get("cancel").put("es","Cancelar");

		text.put("connectionfailed",new HashMap<String, String>()); text.get("connectionfailed").put("en", "Internet Connection Failed"); text.get("connectionfailed").put("fr", "Échec de connexion Internet"); text.get("connectionfailed").put("es","Error de Conexión a Internet");
		text.put("paste",new HashMap<String, String>()); text.get("paste").put("en", "Paste"); text.get("paste").put("fr", "Coller"); text.get("paste").put("es","Pegar");
		text.put("pastehere",new HashMap<String, String>()); text.get("pastehere").put("en", "Paste Here"); text.get("pastehere").put("fr", "Coller ici"); text.get("pastehere").put("es","Pegar aquí");
		// These are the English "-ing" forms and are separate keys from "copy", "encrypt" and
		// "decrypt", so an in-progress message and an action label need different keys.
		text.put("copying",new HashMap<String, String>()); text.get("copying").put("en", "Copying"); text.get("copying").put("fr", "Copie"); text.get("copying").put("es","Copiando");
		text.put("encrypting",new HashMap<String, String>()); text.get("encrypting").put("en", "Encrypting"); text.get("encrypting").put("fr", "Chiffrement"); text.get("encrypting").put("es","Encriptando");
		text.put("decrypting",new HashMap<String, String>()); text.get("decrypting").put("en", "Decrypting"); text.get("decrypting").put("fr", "Décryptage"); text.get("decrypting").put("es","Desencriptando");
		text.put("options",new HashMap<String, String>()); text.get("options").put("en", "Options"); text.get("options").put("fr", "Options"); text.get("options").put("es","Opciones");

		// The quoted folder name 'Encrypted' is left in English in all three languages, so the
		// French and Spanish text names the same folder as the English one.
		text.put("moveencrypted",new HashMap<String, String>()); text.get("moveencrypted").put("en", "Move to 'Encrypted'"); text.get("moveencrypted").put("fr", "Déplacer vers 'Encrypted'"); text.get("moveencrypted").put("es","Mover a 'Encrypted'");
		text.put("enteryourpassword",new HashMap<String, String>()); text.get("enteryourpassword").put("en", "Enter your password"); text.get("enteryourpassword").put("fr", "Saisissez votre mot de passe"); text.get("enteryourpassword").put("es","Introduzca su contraseña");
		text.put("passwordsdifferent",new HashMap<String, String>()); text.get("passwordsdifferent").put("en", "The passwords are different"); text.get("passwordsdifferent").put("fr", "Les mots de passe sont différents"); text.get("passwordsdifferent").put("es","Las contraseñas son diferentes");
		text.put("rewritepassword",new HashMap<String, String>()); text.get("rewritepassword").put("en", "Rewrite the password"); text.get("rewritepassword").put("fr", "Réécrire le mot de passe"); text.get("rewritepassword").put("es","Re-escribir la contraseña");
		text.put("messagecreatepassword",new HashMap<String, String>()); text.get("messagecreatepassword").put("en", "Create a MASTER PASSWORD to use this app"); text.get("messagecreatepassword").put("fr", "Créez un MOT DE PASSE MAITRE pour utiliser cette application"); text.get("messagecreatepassword").put("es","Crea una Contraseña Maestra para usar esta aplicación");

		text.put("automatic",new HashMap<String, String>()); text.get("automatic").put("en", "Automatic"); text.get("automatic").put("fr", "Automatique"); text.get("automatic").put("es","Automático");
		text.put("manual",new HashMap<String, String>()); text.get("manual").put("en", "Manual"); text.get("manual").put("fr", "Manuel"); text.get("manual").put("es","Manual");
		text.put("usemasterpassword",new HashMap<String, String>()); text.get("usemasterpassword").put("en", "Use the Master Password"); text.get("usemasterpassword").put("fr", "Utiliser le mot de passe maître"); text.get("usemasterpassword").put("es","Usar la contraseña maestra");
		text.put("enterpassword",new HashMap<String, String>()); text.get("enterpassword").put("en", "Enter a password"); text.get("enterpassword").put("fr", "Saisir un mot de passe"); text.get("enterpassword").put("es","Introduzca una contraseña");

		text.put("encryption",new HashMap<String, String>()); text.get("encryption").put("en", "Encryption"); text.get("encryption").put("fr", "Chiffrement"); text.get("encryption").put("es","Encriptación");
		text.put("decryption",new HashMap<String, String>()); text.get("decryption").put("en", "Decryption"); text.get("decryption").put("fr", "Décryptage"); text.get("decryption").put("es","Desencriptación");
		text.put("removesource",new HashMap<String, String>()); text.get("removesource").put("en", "Delete source file"); text.get("removesource").put("fr", "Effacer le fichier source"); text.get("removesource").put("es","Eliminar el archivo fuente");
		// A key with the suffix "_full" holds a longer form of the key without it: "removesource"
		// is "Delete source file", and "removesource_full" adds "after Encryption". The same
		// pairing holds for "removeencrypted", "showhiddenfiles" and "moveencrypted".
		text.put("removesource_full",new HashMap<String, String>()); text.get("removesource_full").put("en", "Delete source file after Encryption"); text.get("removesource_full").put("fr", "Effacer le fichier source après le Chiffrement"); text.get("removesource_full").put("es","Eliminar el archivo fuente después de la Encriptación");
		text.put("removeencrypted",new HashMap<String, String>()); text.get("removeencrypted").put("en", "Delete encrypted file"); text.get("removeencrypted").put("fr", "Effacer le fichier crypté"); text.get("removeencrypted").put("es","Eliminar el archivo encriptado");

		// Both values are whole sentences that name no file, so the same text serves for any file.
		text.put("fileencrypted",new HashMap<String, String>()); text.get("fileencrypted").put("en", "The file has been encrypted"); text.get("fileencrypted").put("fr", "Le fichier a été crypté"); text.get("fileencrypted").put("es","El archivo ha sido encriptado");
		text.put("filedecrypted",new HashMap<String, String>()); text.get("filedecrypted").put("en", "The file has been decrypted"); text.get("filedecrypted").put("fr", "Le fichier a été décodé"); text.get("filedecrypted").put("es","El archivo ha sido desencriptado");

		text.put("removeencrypted_full",new HashMap<String, String>()); text.get("removeencrypted_full").put("en", "Delete encrypted file after Decryption"); text.get("removeencrypted_full").put("fr", "Effacer le fichier crypté après le Décryptage"); text.get("removeencrypted_full").put("es","Eliminar el archivo encriptado después de la Desencriptación");
		text.put("showhiddenfiles",new HashMap<String, String>()); text.get("showhiddenfiles").put("en", "Show hidden files"); text.get("showhiddenfiles").put("fr", "Afficher les fichiers cachés"); text.get("showhiddenfiles").put("es","Mostrar archivos ocultos");
		text.put("showhiddenfiles_full",new HashMap<String, String>()); text.get("showhiddenfiles_full").put("en", "Show hidden files and folders"); text.get("showhiddenfiles_full").put("fr", "Afficher les fichiers et dossiers cachés"); text.get("showhiddenfiles_full").put("es","Mostrar archivos y carpetas ocultas");

		text.put("moveencrypted_full",new HashMap<String, String>()); text.get("moveencrypted_full").put("en", "Move encrypted file to folder 'Encrypted' after Encryption"); text.get("moveencrypted_full").put("fr", "Déplacer le fichier crypté vers le dossier 'Encrypted' après chiffrement"); text.get("moveencrypted_full").put("es","Mover el archivo encriptado a la carpeta 'Encrypted' después de la encriptación");
		// As with 'Encrypted' above, the folder name 'Decrypted' stays in English in every
		// language.
		text.put("filesmoveddecrypted",new HashMap<String, String>()); text.get("filesmoveddecrypted").put("en", "Some files have been moved to 'Decrypted'"); text.get("filesmoveddecrypted").put("fr", "Certains fichiers ont été déplacés vers 'Decrypted'"); text.get("filesmoveddecrypted").put("es","Algunos archivos han sido movidos a 'Decrypted'");
		text.put("filecorrupt",new HashMap<String, String>()); text.get("filecorrupt").put("en", "The file is corrupt"); text.get("filecorrupt").put("fr", "Le fichier est corrompu"); text.get("filecorrupt").put("es","El archivo está corrupto");
		// The value starts in lower case with no subject, so it reads as the end of a sentence
		// whose opening is not part of this entry.
		text.put("notencryptedmasterpassword",new HashMap<String, String>()); text.get("notencryptedmasterpassword").put("en", "was not encrypted with the Master Password"); text.get("notencryptedmasterpassword").put("fr", "n'a pas été chiffré avec le mot de passe maître"); text.get("notencryptedmasterpassword").put("es","no ha sido encripado con la contraseña maestra");

		// The key must be looked up with exactly the string "exits.youwantreplace", dot included.
		// Its value, like the one above, begins mid-sentence, with "exists."
		text.put("exits.youwantreplace",new HashMap<String, String>()); text.get("exits.youwantreplace").put("en", "exists. Do you want to replace it?"); text.get("exits.youwantreplace").put("fr", "existe. Voulez-vous remplacer le fichier?"); text.get("exits.youwantreplace").put("es","existe. ¿Quieres reemplazar el archivo?");

		// The number 6 appears only inside the text in each language; nothing in this class checks
		// a password's length.
		text.put("minimumpassword6characters",new HashMap<String, String>()); text.get("minimumpassword6characters").put("en", "Minimum PASSWORD length must be 6 characters"); text.get("minimumpassword6characters").put("fr", "Le mot de passe doit être d'au moins 6 caractères"); text.get("minimumpassword6characters").put("es","La contraseña debe tener al menos 6 caracteres");
		text.put("encryptfile",new HashMap<String, String>()); text.get("encryptfile").put("en", "Encrypt file"); text.get("encryptfile").put("fr", "Crypter le fichier"); text.get("encryptfile").put("es","Encriptar archivo");
		text.put("enterpasswordencrypt",new HashMap<String, String>()); text.get("enterpasswordencrypt").put("en", "Enter a password to encrypt"); text.get("enterpasswordencrypt").put("fr", "Saisir un mot de passe pour crypter"); text.get("enterpasswordencrypt").put("es","Introducir una contraseña para encriptar");
		text.put("enterpassworddecrypt",new HashMap<String, String>()); text.get("enterpassworddecrypt").put("en", "Enter password to decrypt"); text.get("enterpassworddecrypt").put("fr", "Saisir le mot de passe pour decrypter"); text.get("enterpassworddecrypt").put("es","Introducir la contraseña para desencriptar");
		// The value ends with no punctuation in all three languages.
		text.put("areyousuredelete",new HashMap<String, String>()); text.get("areyousuredelete").put("en", "Are you sure you want to delete"); text.get("areyousuredelete").put("fr", "Etes-vous sûr de vouloir supprimer"); text.get("areyousuredelete").put("es","Estás seguro que quieres eliminar");
		text.put("filedeleted",new HashMap<String, String>()); text.get("filedeleted").put("en", "The file has been deleted"); text.get("filedeleted").put("fr", "Le fichier a été supprimé"); text.get("filedeleted").put("es","El archivo ha sido eliminado");
		text.put("directorydeleted",new HashMap<String, String>()); text.get("directorydeleted").put("en", "The folder has been deleted"); text.get("directorydeleted").put("fr", "Le dossier a été supprimé"); text.get("directorydeleted").put("es","La carpeta ha sido eliminada");
		text.put("filecouldnotdeleted",new HashMap<String, String>()); text.get("filecouldnotdeleted").put("en", "The file could not be deleted"); text.get("filecouldnotdeleted").put("fr", "Le fichier n'a pas pu être supprimé"); text.get("filecouldnotdeleted").put("es","El archivo no pudo ser eliminado");
		text.put("directorycouldnotdeleted",new HashMap<String, String>()); text.get("directorycouldnotdeleted").put("en", "The folder could not be deleted"); text.get("directorycouldnotdeleted").put("fr", "Le dossier n'a pas pu être supprimé"); text.get("directorycouldnotdeleted").put("es","La carpeta no pudo ser eliminada");
		text.put("decryptfile",new HashMap<String, String>()); text.get("decryptfile").put("en", "Decrypt file"); text.get("decryptfile").put("fr", "Decrypter le fichier"); text.get("decryptfile").put("es","Desencriptar archivo");
		text.put("passwordincorrect",new HashMap<String, String>()); text.get("passwordincorrect").put("en", "The password is incorrect"); text.get("passwordincorrect").put("fr", "Le mot de passe est incorrect"); text.get("passwordincorrect").put("es","La contraseña es incorrecta");
		text.put("pressagainexit",new HashMap<String, String>()); text.get("pressagainexit").put("en", "Press again to exit"); text.get("pressagainexit").put("fr", "Appuyez de nouveau pour quitter"); text.get("pressagainexit").put("es","Presiona de nuevo para salir");
		// File and folder messages are separate keys: "filedeleted" and "directorydeleted",
		// "filecouldnotdeleted" and "directorycouldnotdeleted", "filemoved" and "directorymoved".
		// There is no folder counterpart for "filecopied".
		text.put("filemoved",new HashMap<String, String>()); text.get("filemoved").put("en", "The file was moved"); text.get("filemoved").put("fr", "Le fichier a été déplacé"); text.get("filemoved").put("es","El archivo ha sido movido");

		text.put("filecopied",new HashMap<String, String>()); text.get("filecopied").put("en", "The file was copied"); text.get("filecopied").put("fr", "Le fichier a été copié"); text.get("filecopied").put("es","El archivo ha sido copiado");
		text.put("directorymoved",new HashMap<String, String>()); text.get("directorymoved").put("en", "The folder was moved"); text.get("directorymoved").put("fr", "Le dossier a été déplacé"); text.get("directorymoved").put("es","La carpeta ha sido movida");
		// Singular and plural forms are separate keys ("filehidden" and "fileshidden",
		// "fileunhidden" and "filesunhidden"). No count is inserted into the text, so the key
		// itself sets the wording.
		text.put("filehidden",new HashMap<String, String>()); text.get("filehidden").put("en", "The file has been hidden"); text.get("filehidden").put("fr", "le fichier a été caché"); text.get("filehidden").put("es","El archivo ha sido ocultado");
		text.put("fileshidden",new HashMap<String, String>()); text.get("fileshidden").put("en", "The files have been hidden"); text.get("fileshidden").put("fr", "Les fichier ont été cachés"); text.get("fileshidden").put("es","Los archivos han sido ocultados");
		text.put("fileunhidden",new HashMap<String, String>()); text.get("fileunhidden").put("en", "The file has been unhidden"); text.get("fileunhidden").put("fr", "le fichier a été restauré"); text.get("fileunhidden").put("es","El archivo ha sido restaurado");
		text.put("filesunhidden",new HashMap<String, String>()); text.get("filesunhidden").put("en", "The files have been unhidden"); text.get("filesunhidden").put("fr", "Les fichier ont été restaurés"); text.get("filesunhidden").put("es","Los archivos han sido restaurados");

		text.put("permissiondenied",new HashMap<String, String>()); text.get("permissiondenied").put("en", "Permission denied! It can't access to the files. You must grant permission to access the files"); text.get("permissiondenied").put("fr", "Permission refusée! Il ne peut pas accéder aux fichiers. Vous devez donner l'autorisation pour accéder aux fichiers"); text.get("permissiondenied").put("es","!Permiso Denegado! No se puede acceder a los archivos. Debes conceder permiso para acceder a los archivos");

		// This is the last entry that make puts. A new key needs all three of "en", "fr" and "es",
		// because get returns the inner value directly, and a missing language would come back as
		// null. Adding a language also means adding it to the check in get, since that check turns
		// any code not listed there into "en".
		text.put("privacy",new HashMap<String, String>()); text.get("privacy").put("en", "Privacy"); text.get("privacy").put("fr", "Confidentialité"); text.get("privacy").put("es","Privacidad");

	}
	
}
