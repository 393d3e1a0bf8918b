package cn.org.mitaren.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activities' base.
 */
public class BaseActivity extends AppCompatActivity {
}
