/*
 * Holds one shared relative path string naming a hidden status media folder.
 */
package com.zallavel.download.whatsapp.status;

public class Constant {
   public final static String whatsappPath = "/WhatsApp/Media/.Statuses";
}
