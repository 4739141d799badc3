/*
 * Lets the user build a list of fake callers. The photo and video buttons open the system document
 * picker; onActivityResult keeps the chosen URI strings in fields and persists read access;
 * saveContact writes a complete caller to ContactDatabase and redraws the list. showContacts
 * always rebuilds the list rows and the contacts field together, so a tapped row position indexes
 * the same caller in contacts. The database helper lives from onCreate to onDestroy.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.app.incroyable.prankcall.fakevideocall.R;

import java.util.ArrayList;
import java.util.List;

import prank.app.common.core.shared.data.ContactDatabase;

/**
 * The saved fake callers: a form adds one with a name, a number, a photo and a video, and a tap
 * on a caller opens SecondActivity.
 */
public class MainActivity extends Activity {
    /**
     * Request codes that tell onActivityResult whether a result is the photo or the video.
     */
    public static final int PICK_PHOTO = 1;
    public static final int PICK_VIDEO = 2;

    public ContactDatabase databaseHelper;
    public EditText nameInput, numberInput;
    public ListView contactList;
    /**
     * In the same order as the list rows, because both come from one getContacts call.
     */
    public List<ContentValues> contacts;
    /**
     * Holds the latest pick until a save consumes it, and a later pick of the same kind overwrites
     * an earlier one. Picks live only in fields, so a new instance starts with both null.
     */
    public String photoUri;
    public String videoUri;

    @Override
    public void onDestroy() {
        // The helper is closed before the activity is torn down; it was created in onCreate, so
        // this relies on onCreate having run.
        databaseHelper.close();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        databaseHelper = new ContactDatabase(this);
        nameInput = findViewById(R.id.et_name);
        numberInput = findViewById(R.id.et_number);
        contactList = findViewById(R.id.list);

        findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDocument("image/*", PICK_PHOTO);
            }
        });
        findViewById(R.id.btn_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDocument("video/*", PICK_VIDEO);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveContact();
            }
        });
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras that SecondActivity reads
                ContentValues contact = contacts.get(position);
                Intent intent = new Intent(MainActivity.this, SecondActivity.class);
                intent.putExtra(ContactDatabase.NAME, contact.getAsString(ContactDatabase.NAME));
                intent.putExtra(ContactDatabase.NUMBER, contact.getAsString(ContactDatabase.NUMBER));
                // The photo goes under "path", and "position" is the row index, not the database
                // _id.
                intent.putExtra("path", contact.getAsString(ContactDatabase.PHOTO));
                intent.putExtra("videoPath", contact.getAsString(ContactDatabase.VIDEO));
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        showContacts();
    }

    // The system picker; the chosen URI is what gets saved
    public void pickDocument(String type, int requestCode) {
        // ACTION_OPEN_DOCUMENT, not a plain content pick, is what lets onActivityResult take a
        // persistable permission on the returned URI.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick returns early and keeps whatever URI was chosen before.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // Read access is kept, so a saved caller still shows after a restart.
        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A request code other than these two still has its permission taken but changes no field.
        if (requestCode == PICK_PHOTO) {
            photoUri = uri.toString();
        } else if (requestCode == PICK_VIDEO) {
            videoUri = uri.toString();
        }
    }

    public void saveContact() {
        // Trimmed first, so a name made only of spaces becomes empty and is refused.
        String name = nameInput.getText().toString().trim();
        String number = numberInput.getText().toString().trim();
        // SecondActivity parses the photo path and the call plays the video, so all four are needed.
        if (name.isEmpty() || number.isEmpty() || photoUri == null || videoUri == null) {
            Toast.makeText(this, "Enter a name and a number, and choose a photo and a video",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Duplicates are allowed: the same name and number may be saved more than once.
        databaseHelper.addContact(name, number, photoUri, videoUri);
        nameInput.setText("");
        numberInput.setText("");
        // Clearing the picks means the next caller needs its own photo and video.
        photoUri = null;
        videoUri = null;
        showContacts();
    }

    public void showContacts() {
        contacts = databaseHelper.getContacts();
        List<String> rows = new ArrayList<>();
        for (ContentValues contact : contacts) {
            // Each row is the name, a newline and the number; for Ann at 555 0100 the row is
            // "Ann\n555 0100".
            rows.add(contact.getAsString(ContactDatabase.NAME) + "\n"
                    + contact.getAsString(ContactDatabase.NUMBER));
        }
        contactList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
