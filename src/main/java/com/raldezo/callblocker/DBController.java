/*
 * Keeps the call blocker's SQLite store: a COUNTRY table of dialing codes, each row with a Blocked
 * flag, a WHITELIST table of phone numbers, and a CALLLOG table. The helper builds all three
 * tables and seeds every country as unblocked the first time the database file is created. After
 * that, callers flip a country's flag through updateCountryStatus and read it back through
 * isCountryBlocked, the plain code list or the two JSON readers. White-list rows are added from
 * ContentValues, edited and deleted by row id, and looked up either by exact number or by number
 * prefix. Each method gets its own database handle from the helper and closes its cursor once the
 * rows are read.
 */
package com.raldezo.callblocker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raldezo.callblocker.pojo.Country;
import com.raldezo.callblocker.pojo.WhiteListPhoneNumber;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper subclass, so the database file is opened lazily. The first getReadableDatabase
 * or getWritableDatabase call creates the file and runs onCreate.
 */
public class DBController extends SQLiteOpenHelper {
	/**
	 * File name passed to the helper. Changing it makes the helper create and seed a fresh
	 * database instead of opening the existing one.
	 */
	private static final String DBNAME = "countryblock.db";
	/**
	 * Context given to the constructor, kept for the life of this helper.
	 */
	Context oContext;
	public DBController(Context context) {
		// Schema version 2. The helper runs onCreate only when the file does not exist yet, and
		// onUpgrade when a stored file reports a lower version.
		super(context, DBNAME, null, 2);
		oContext = context;
	    	}
	/**
	 * Runs once, when the database file is first created. It builds the tables and inserts the
	 * country seed. Because it does not run again for an existing file, edits to the seed list
	 * reach only fresh installs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	 
		
		
		// Blocked holds a one-letter text flag. The seed writes 'N', and every reader in this
		// class treats only 'Y' as blocked, so any other stored value counts as not blocked.
		db.execSQL("CREATE TABLE COUNTRY (id INTEGER PRIMARY KEY AUTOINCREMENT, CountryName TEXT, CountryCode TEXT, Blocked TEXT)") ;
				// WHITELIST rows are read back by position in getWhiteListPhoneNumber: id at index
				// 0, CountryCode at 1, PhoneNumber at 2. Reordering these columns changes what
				// that method returns.
				db.execSQL("CREATE TABLE WHITELIST (id INTEGER PRIMARY KEY AUTOINCREMENT, CountryCode TEXT, PhoneNumber TEXT)") ;
				
				// Table for a call log, created with a number, a country code and a date-time
				// stored as text.
				db.execSQL("CREATE TABLE CALLLOG (id INTEGER PRIMARY KEY AUTOINCREMENT, PhoneNumber TEXT, CountryCode TEXT, DateTime TEXT)") ;
				// The seed rows are all stored with a leading plus sign. isCountryBlocked compares
				// codes as exact text, so a caller must pass the code in this same form, for
				// example "+93" rather than "93".
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Afghanistan','+93','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Albania','+355','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Algeria','+213','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Andorra','+376','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Angola','+244','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Antarctica','+672','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Argentina','+54','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Armenia','+374','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Aruba','+297','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Australia','+61','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Austria','+43','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Azerbaijan','+994','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Bahrain','+973','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Bangladesh','+880','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Belarus','+375','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Belgium','+32','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Belize','+501','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Benin','+229','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Bhutan','+975','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Bolivia','+591','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Bosnia and Herzegovina','+387','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Botswana','+267','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Brazil','+55','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('British Indian Ocean Territory','+246','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Brunei','+673','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Bulgaria','+359','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Burkina Faso','+226','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Burundi','+257','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Cambodia','+855','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Cameroon','+237','N')");
				// Codes are not unique in this table. Canada and United States both store '+1', so
				// a lookup by code can match more than one row.
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Canada','+1','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Cape Verde','+238','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Central African Republic','+236','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Chad','+235','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Chile','+56','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('China','+86','N')");
				// Christmas Island and Cocos Islands share '+61' with Australia. Blocking any one
				// of these three rows makes isCountryBlocked("+61") return true.
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Christmas Island','+61','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Cocos Islands','+61','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Colombia','+57','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Comoros','+269','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Cook Islands','+682','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Costa Rica','+506','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Croatia','+385','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Cuba','+53','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Curacao','+599','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Cyprus','+357','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Czech Republic','+420','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Democratic Rep of the Congo','+243','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Denmark','+45','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Djibouti','+253','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('East Timor','+670','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Ecuador','+593','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Egypt','+20','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('El Salvador','+503','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Equatorial Guinea','+240','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Eritrea','+291','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Estonia','+372','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Ethiopia','+251','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Falkland Islands','+500','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Faroe Islands','+298','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Fiji','+679','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Finland','+358','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('France','+33','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('French Polynesia','+689','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Gabon','+241','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Gambia','+220','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Georgia','+995','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Germany','+49','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Ghana','+233','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Gibraltar','+350','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Greece','+30','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Greenland','+299','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Guatemala','+502','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Guinea','+224','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Guinea-Bissau','+245','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Guyana','+592','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Haiti','+509','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Honduras','+504','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Hong Kong','+852','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Hungary','+36','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Iceland','+354','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('India','+91','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Indonesia','+62','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Iran','+98','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Iraq','+964','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Ireland','+353','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Israel','+972','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Italy','+39','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Ivory Coast','+225','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Japan','+81','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Jordan','+962','N')");
				// Kazakhstan and Russia both store '+7'. Each keeps its own Blocked flag even
				// though a code lookup cannot tell them apart.
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Kazakhstan','+7','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Kenya','+254','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Kiribati','+686','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Kosovo','+383','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Kuwait','+965','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Kyrgyzstan','+996','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Laos','+856','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Latvia','+371','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Lebanon','+961','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Lesotho','+266','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Liberia','+231','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Libya','+218','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Liechtenstein','+423','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Lithuania','+370','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Luxembourg','+352','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Macau','+853','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Macedonia','+389','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Madagascar','+261','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Malawi','+265','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Malaysia','+60','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Maldives','+960','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Mali','+223','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Malta','+356','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Marshall Islands','+692','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Mauritania','+222','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Mauritius','+230','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Mayotte','+262','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Mexico','+52','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Micronesia','+691','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Moldova','+373','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Monaco','+377','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Mongolia','+976','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Montenegro','+382','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Morocco','+212','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Mozambique','+258','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Myanmar','+95','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Namibia','+264','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Nauru','+674','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Nepal','+977','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Netherlands','+31','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Netherlands Antilles','+599','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('New Caledonia','+687','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('New Zealand','+64','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Nicaragua','+505','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Niger','+227','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Nigeria','+234','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Niue','+683','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('North Korea','+850','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Norway','+47','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Oman','+968','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Pakistan','+92','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Palau','+680','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Palestine','+970','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Panama','+507','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Papua New Guinea','+675','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Paraguay','+595','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Peru','+51','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Philippines','+63','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Pitcairn','+64','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Poland','+48','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Portugal','+351','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Qatar','+974','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Republic of the Congo','+242','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Reunion','+262','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Romania','+40','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Russia','+7','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Rwanda','+250','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Saint Barthelemy','+590','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Saint Helena','+290','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Saint Martin','+590','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Saint Pierre and Miquelon','+508','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Samoa','+685','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('San Marino','+378','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Sao Tome and Principe','+239','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Saudi Arabia','+966','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Senegal','+221','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Serbia','+381','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Seychelles','+248','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Sierra Leone','+232','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Singapore','+65','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Slovakia','+421','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Slovenia','+386','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Solomon Islands','+677','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Somalia','+252','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('South Africa','+27','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('South Korea','+82','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('South Sudan','+211','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Spain','+34','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Sri Lanka','+94','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Sudan','+249','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Suriname','+597','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Svalbard and Jan Mayen','+47','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Swaziland','+268','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Sweden','+46','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Switzerland','+41','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Syria','+963','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Taiwan','+886','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Tajikistan','+992','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Tanzania','+255','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Thailand','+66','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Togo','+228','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Tokelau','+690','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Tonga','+676','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Tunisia','+216','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Turkey','+90','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Turkmenistan','+993','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Tuvalu','+688','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Uganda','+256','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Ukraine','+380','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('United Arab Emirates','+971','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('United Kingdom','+44','N')");
				// The second '+1' row. Its flag is independent of Canada's row, yet both feed the
				// same count in isCountryBlocked.
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('United States','+1','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Uruguay','+598','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Uzbekistan','+998','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Vanuatu','+678','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Vatican','+379','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Venezuela','+58','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Vietnam','+84','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Wallis and Futuna','+681','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Western Sahara','+212','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Yemen','+967','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Zambia','+260','N')");
				db.execSQL("insert into COUNTRY(CountryName, CountryCode,Blocked) values ('Zimbabwe','+263','N')");
	}
	

	 /**
	  * Inserts one WHITELIST row. The ContentValues keys must be WHITELIST column names such as
	  * CountryCode and PhoneNumber, and id is left for SQLite to assign.
	  */
	 public void insertWhiteListNumber(ContentValues values ) {
		 // Open the database for writing
	        SQLiteDatabase db = getWritableDatabase();
	        
	         // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and -1
	         // is only printed here. No duplicate check is made, so the same number can be stored
	         // twice under different ids.
	         long rowId = db.insert("WHITELIST", null,values );
	         System.out.println("New WHITELIST  Row id : " + rowId);
	    }
	 
	 /**
	  * Changes only the PhoneNumber of the row whose id matches the object's ID. Its CountryCode
	  * stays as it was, and an id with no row changes nothing.
	  */
	 public void updateWhiteListPhoneNumber( WhiteListPhoneNumber oNumber)
	 {
		 SQLiteDatabase db = getWritableDatabase();
		 // The new number is bound as a parameter after String.valueOf turns it into text. The row
		 // id is appended straight into the SQL string.
		 db.execSQL("update WHITELIST SET PhoneNumber=? WHERE id = " + oNumber.getID(), new Object[] { String.valueOf(oNumber.getPhoneNumber()) });
		 System.out.println("<><> Updated ");
	 }
	 
	 /**
	  * Removes the WHITELIST row with this id. An id that matches no row leaves the table
	  * unchanged without error.
	  */
	 public void deleteWhiteListPhoneNumber(long numberID)
	 {
		 SQLiteDatabase db = getWritableDatabase();
		 // The numeric id is concatenated into the statement. Because the parameter is a long, the
		 // text can only be digits and an optional minus sign.
		 db.execSQL("DELETE FROM WHITELIST WHERE id =" + numberID);
	 }
	 
	 /**
	  * Exact-text membership test. "+441234" and "441234" are different values here, so the caller
	  * must pass numbers in the same form they were stored in.
	  */
	 public boolean isNumberWhiteListed(String phoneNumber)
	 {
		 boolean bReturn = false;
		 SQLiteDatabase db = getReadableDatabase();
	        // String.valueOf on a null String gives the text "null", so a null argument matches
	        // only a row whose PhoneNumber is literally that text.
	        Cursor cursor = db.rawQuery("select count(*) from  WHITELIST where PhoneNumber =?", new String[] { String.valueOf(phoneNumber) });
	        cursor.moveToFirst();
	        // count(*) returns exactly one row even when nothing matches, so the result comes from
	        // the count: 0 gives false, and 1 or more gives true.
	        if( !cursor.isAfterLast())
            {
            	if( cursor.getInt(0) > 0)
            		bReturn = true;
            }
	        cursor.close();
	        
	        return bReturn;
	 }
	 
	 /**
	  * Despite the parameter name, rows are picked by the start of PhoneNumber, not by the
	  * CountryCode column. A row counts if its stored number begins with the given text.
	  */
	 public ArrayList<WhiteListPhoneNumber> getWhiteListPhoneNumber(String strCountryCode)
	    {
		 SQLiteDatabase db = getReadableDatabase();
		 System.out.println("<><> Country code " + strCountryCode);
	        // The "%" suffix turns the argument into a prefix pattern. For example, "+44" matches
	        // "+441234" but not "0441234". A null argument becomes the pattern "null%", and any %
	        // or _ inside the argument also act as wildcards.
	        Cursor cursor = db.rawQuery("select * from  WHITELIST where PhoneNumber like ?", new String[] { strCountryCode + "%" });
	       	
	        cursor.moveToFirst();
	        ArrayList<WhiteListPhoneNumber> oList = new ArrayList();
	        // moveToFirst on an empty result leaves the cursor after the last row, so the loop
	        // never runs and an empty list is returned.
	        while( !cursor.isAfterLast() )
	        {
	        	WhiteListPhoneNumber oNumber = new WhiteListPhoneNumber();
	        	// select * gives columns in table order, so these indexes follow the CREATE TABLE
	        	// at the top: id, then CountryCode, then PhoneNumber.
	        	oNumber.setID(cursor.getLong(0));
	        	oNumber.setCountryCode(cursor.getString(1));
	        	oNumber.setPhoneNumber(cursor.getString(2));
	        	oList.add(oNumber);
	        	cursor.moveToNext();
	        }
	        cursor.close();
	            
	        return oList;
	    }
	 
	 
	 /**
	  * Writes the object's blocked value into the row with the object's ID. Only the text 'Y'
	  * counts as blocked later, so the object must hold exactly that value to block a country.
	  */
	 public void updateCountryStatus( Country oCountry)
	 {
		 SQLiteDatabase db = getWritableDatabase();
		 // String.valueOf stores the flag as text. A char 'Y' or the String "Y" both end up as Y,
		 // while a Boolean would be stored as "true" and never read as blocked.
		 db.execSQL("update COUNTRY SET Blocked=? where id = " + oCountry.getID(), new Object[] { String.valueOf(oCountry.getBlocked()) });
	 }
	 
	 /**
	  * Tells whether any COUNTRY row with exactly this code has Blocked='Y'. Since codes are
	  * shared, the answer is per code, not per country name.
	  */
	 public boolean isCountryBlocked( String strCountryCode)
	 {
		 SQLiteDatabase db = getReadableDatabase();
	        // Both conditions are checked together, so a code with no row at all and a code whose
	        // rows are all unblocked both give a count of 0.
	        Cursor cursor = db.rawQuery("select count(*) from  COUNTRY where Blocked='Y' and CountryCode=?" , new String[] { String.valueOf(strCountryCode) });
	        cursor.moveToFirst();
	        // count(*) always yields one row, so reading column 0 right after moveToFirst is valid
	        // even when nothing matches.
	        System.out.println("<><> Count " + cursor.getInt(0));
	        int iCount = cursor.getInt(0);
	        cursor.close();
	        // Any count above zero means blocked. With Canada set to 'Y' and United States left at
	        // 'N', a lookup of "+1" gives a count of 1 and so returns true.
	        if( iCount == 0)
	        	return false;
	        return true;
	        
	 }
	 
	 /**
	  * Builds {"COUNTRY":[{"ID","CountryName","CountryCode","Blocked"}, ...]} for blocked rows
	  * only, sorted by name. If anything inside the try throws, the exception is swallowed and an
	  * empty object without the COUNTRY key is returned.
	  */
	 public JSONObject getBlockedCountries()
	    {
		 JSONObject oPayload = new JSONObject();
	        try
	        {
	        	SQLiteDatabase db = getReadableDatabase();
	            // The column order in this select fixes the indexes read below: 0 id, 1 name, 2
	            // code, 3 flag.
	            Cursor cursor = db.rawQuery("select id, CountryName, CountryCode , Blocked from  COUNTRY where Blocked='Y'  order by CountryName asc" , null);
	            cursor.moveToFirst();
	            JSONArray oArray = new JSONArray();
	            // Each pass fills one JSON object from the current row and then advances the
	            // cursor. With no blocked countries, the array stays empty but is still stored
	            // under COUNTRY.
	            while( !cursor.isAfterLast() )
	            {
	            	JSONObject oCountry = new JSONObject();
		            	oCountry.put("ID",cursor.getInt(0));
		            oCountry.put("CountryName", cursor.getString(1));
		            oCountry.put("CountryCode", cursor.getString(2));
		            oCountry.put("Blocked", cursor.getString(3));
		            // The cursor moves on before the put, which is safe because every field of
		            // oCountry has already been copied out of the row.
		            cursor.moveToNext();
		            oArray.put(oCountry);
	            }
	            cursor.close();
	            // The array is attached only after the loop ends, so a caller sees either the full
	            // list or no COUNTRY key at all.
	            oPayload.put("COUNTRY", oArray);
	        }
	        catch( Exception e){}
	        
	       
	        return oPayload;
	    }
	 
	 /**
	  * Returns the code of every blocked row, one entry per row. Two blocked rows that share a
	  * code, such as Canada and United States, give that code twice. No ORDER BY is given, so the
	  * order is whatever SQLite returns.
	  */
	 public ArrayList<String> getListOfBlockedCountries()
	    {
		 ArrayList<String> oCountries = new ArrayList();
	        SQLiteDatabase db = getReadableDatabase();
	        // Only 'Y' counts as blocked here, the same test used by isCountryBlocked and
	        // getBlockedCountries.
	        Cursor cursor = db.rawQuery("select CountryCode from  COUNTRY where Blocked='Y' " , null);
	        cursor.moveToFirst();
	        while( !cursor.isAfterLast() )
	        {
	            oCountries.add(cursor.getString(0));
	            cursor.moveToNext();
	        }
	        cursor.close();
	        return oCountries;
	    }
	 
	 /**
	  * Same JSON shape and error handling as getBlockedCountries, but every row is included
	  * whatever its flag. This gives callers the id and current flag they need to build a Country
	  * object for updateCountryStatus.
	  */
	 public JSONObject getAllCountries()
	    {
		 JSONObject oPayload = new JSONObject();
	        try
	        {
	            SQLiteDatabase db = getReadableDatabase();
	            // Sorted by name, so countries sharing a code, such as Canada and United States,
	            // do not sit next to each other.
	            Cursor cursor = db.rawQuery("select id, CountryName, CountryCode , Blocked from  COUNTRY order by CountryName asc" , null);
	            cursor.moveToFirst();
	            JSONArray oArray = new JSONArray();
	            while( !cursor.isAfterLast() )
	            {
	            	JSONObject oCountry = new JSONObject();
		            	oCountry.put("ID",cursor.getInt(0));
		            oCountry.put("CountryName", cursor.getString(1));
		            oCountry.put("CountryCode", cursor.getString(2));
		            oCountry.put("Blocked", cursor.getString(3));
		            cursor.moveToNext();
		            oArray.put(oCountry);
	            }
	            cursor.close();
	            // An empty COUNTRY table still produces the COUNTRY key, holding an empty array.
	            oPayload.put("COUNTRY", oArray);
	        }
	        catch( Exception e){}
	        
	        return oPayload;
	    }

	/**
	 * Called when a stored database has a lower version than 2. The body is empty, so such a
	 * database keeps its existing tables and rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
