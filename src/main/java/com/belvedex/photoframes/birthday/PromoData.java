/*
 * Static lists shared between screens; each is null until set, and dream_free_apps iterates
 * freePromos directly.
 */
package com.belvedex.photoframes.birthday;

import java.util.ArrayList;

// The promo feeds' apps that are not installed, and the installed user apps' packages.
public class PromoData {

	public static ArrayList<PromoApp> exitPromos, freePromos;
	public static ArrayList<String> userPackageNames;
}
