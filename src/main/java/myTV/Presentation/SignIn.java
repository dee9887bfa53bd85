/*
 * Runs the sign-in screen, which offers three routes: typed credentials, Google+, and a login
 * fragment. Typed credentials go through Login with type "1". For Google+, a button click sets
 * mSignInClicked and connects mGoogleApiClient. onConnectionFailed stores the failure and, after a
 * click, resolveSignInError opens a resolution screen under RC_SIGN_IN. onActivityResult then
 * clears the flags and reconnects, and onConnected passes the account email and person id to Login
 * with type "2". HandleResponse reacts to server replies by status: most failures disconnect
 * Google and close the fragment's session, while successes open Main.
 */
package myTV.Presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import myTV.Fragments.FragmentFBLogin;
import myTV.Fragments.FragmentHeader;
import myTV.Framework.BaseActivity;
import myTV.Framework.Common;
import myTV.Framework.GlobalVar;
import myTV.Framework.ImageHelper;
import myTV.Framework.LoginStatus;
import myTV.Framework.Request;
import myTV.Framework.RequestParser;
import myTV.Objects.Login;

import peldeNor.Android.R;

// Allows user to sign in via MyTV credentials, Google+ or Facebook
public class SignIn extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Created on first launch and looked up after recreation. It also receives every activity
     * result whose request code is not RC_SIGN_IN.
     */
    private FragmentFBLogin loginFragment;

    /**
     * btnCancel returns from the reset table to the login table, while btnCancelLogin finishes the
     * activity.
     */
    Button btnLogin, btnForgetPassword, btnReset, btnCancel, btnCancelLogin;
    /**
     * txtUsername is bound to the txtEmail view id and holds the login email, while txtEmail is
     * bound to txtEmailToReset and holds the reset-password address.
     */
    TextView txtEmail, txtPassword, txtUsername;
    FragmentHeader fragmentHeader;
    Context _Context;
    /**
     * Only one of these tables is shown at a time; the forgot-password, cancel and reset-success
     * handlers swap their visibility.
     */
    TableLayout tableReset, tableLogin;

    // Google+ Login
    private static final int RC_SIGN_IN = 0;
    SignInButton sign_in_button;
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a Google resolution screen is open, so onConnectionFailed neither overwrites
     * mConnectionResult nor starts a second resolution.
     */
    private boolean mIntentInProgress;
    /**
     * Set only by the Google button; while false, connection failures are stored but not resolved.
     */
    private boolean mSignInClicked;
    /**
     * Last failure reported by the Google client, read by resolveSignInError.
     */
    private ConnectionResult mConnectionResult;

    AlertDialog.Builder InactivityBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // The layout must be inflated before BindLayout looks up views. The Google client is
            // only built here; it first connects when the Google button is clicked.
            setContentView(R.layout.signin);

            // Create google plus client used for Login
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN).build();

            // The header fragment is added only on tablets.
            if (GlobalVar.getInstance().IsTablet())
            {
                fragmentHeader = new FragmentHeader();
                this.AddHeader(fragmentHeader, FragmentHeader.ButtonType.Login);
            }
            // With no saved state this is a first launch, so the fragment is added. On recreation
            // the fragment manager restores it, so it is fetched from its container to avoid
            // adding a second copy.
            if (savedInstanceState == null)
            {
                loginFragment = new FragmentFBLogin();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.facebookfragmentLayout, loginFragment).commit();
            } else
            {
                loginFragment = (FragmentFBLogin) getSupportFragmentManager()
                        .findFragmentById(R.id.facebookfragmentLayout);
            }
            _Context = this;
            // BindButtons reads the fields BindLayout fills, so this order must hold.
            BindLayout();
            BindButtons();
            BindImages();
            MyTV.LogInformation("SignIn...onCreate");
        } catch (Exception ex)
        {
            // A failure anywhere above is only logged; later steps such as button binding are
            // skipped.
            MyTV.LogException(ex);
        }
    }

    // Handles the responses of the requests sent by this page
    @Override
    public void HandleResponse(String Action, String Response)
    {
        // Dispatches on Action. A null or empty Response is ignored without any message, and an
        // Action with no branch does nothing.
        try
        {
            // Left without a target here; only the MultiplePrimaryDevices branch sets a class on
            // it.
            Intent intent = new Intent();
            MyTV.LogInformation("HomePage...HandleResponse..." + Action);

            if (Action.equals("DeviceLogIn"))
            {
                if (Response != null && !Response.equals(""))
                {
                    RequestParser requestparser = new RequestParser();
                    // Parses the login reply from its "result" element. A StatusId that matches
                    // none of the branches below shows nothing.
                    final Login objLogin = requestparser.GetLoginInformation(Response, "result");

                    String Dialogmessage = "";
                    AlertDialog.Builder builder;

                    // Display failure message if failure.
                    if (objLogin.StatusId == LoginStatus.failure.GetValue())
                    {
                        // This failure branch, like the other five plain-failure branches, drops
                        // the Google connection and the fragment session, then shows the server's
                        // Status text with a bare OK.
                        DisconnectGoogle();
                        loginFragment.CloseSession();
                        builder = new AlertDialog.Builder(this);
                        Dialogmessage = objLogin.Status;
                        builder.setMessage(Dialogmessage);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    } else if (objLogin.StatusId == LoginStatus.InvalidCredentials.GetValue())
                    {
                        DisconnectGoogle();
                        loginFragment.CloseSession();
                        builder = new AlertDialog.Builder(this);
                        Dialogmessage = objLogin.Status;
                        builder.setMessage(Dialogmessage);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    } else if (objLogin.StatusId == LoginStatus.NoPrimaryDevice.GetValue())
                    {
                        DisconnectGoogle();
                        loginFragment.CloseSession();
                        builder = new AlertDialog.Builder(this);
                        Dialogmessage = objLogin.Status;
                        builder.setMessage(Dialogmessage);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    } else if (objLogin.StatusId == LoginStatus.LoggedIn.GetValue())
                    {
                        // The confirmation is shown first, and Main opens only when OK is pressed.
                        builder = new AlertDialog.Builder(this);
                        Dialogmessage = objLogin.Status;
                        builder.setMessage(Dialogmessage);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent mainintent = new Intent(SignIn.this, Main.class);
                                startActivity(mainintent);
                            }
                        });
                        builder.show();
                    } else if (objLogin.StatusId == LoginStatus.OtherDeviceLoggedIn.GetValue())
                    {
                        // Copied into finals so the anonymous listener can use them. OK asks the
                        // server to switch devices, and the reply lands in the SwitchDevices
                        // branch.
                        final String DeviceId = objLogin.DeviceId;
                        final int DeviceTypeId = objLogin.DeviceTypeId;
                        builder = new AlertDialog.Builder(this);
                        Dialogmessage = objLogin.Status;
                        builder.setMessage(Dialogmessage + "\n Login and terminate the other session?");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Request request = new Request();
                                request.SwitchDevices(DeviceId, DeviceTypeId);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Declining the switch undoes both external sign-ins, as the
                                // failure branches do.
                                DisconnectGoogle();
                                loginFragment.CloseSession();
                            }
                        });
                        builder.show();
                    } else if (objLogin.StatusId == LoginStatus.success.GetValue())
                    {
                        // Plain success opens Main at once, with no dialog.
                        Intent mainintent = new Intent(this, Main.class);
                        startActivity(mainintent);
                    } else if (objLogin.StatusId == LoginStatus.MultiplePrimaryDevices
                            .GetValue())
                    {
                        // The packages are left in a static field on MyTV for MemberPackage to use
                        // once it starts.
                        MyTV.array_memberPackage = objLogin.MemberPackages;
                        intent.setClass(_Context, MemberPackage.class);
                        startActivity(intent);
                    } else if (objLogin.StatusId == LoginStatus.CantLoginFromApplication
                            .GetValue())
                    {
                        DisconnectGoogle();
                        loginFragment.CloseSession();
                        builder = new AlertDialog.Builder(this);
                        Dialogmessage = objLogin.Status;
                        builder.setMessage(Dialogmessage);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    } else if (objLogin.StatusId == LoginStatus.AllowedAuthorizedDevicesExceeded.GetValue())
                    {
                        DisconnectGoogle();
                        loginFragment.CloseSession();
                        builder = new AlertDialog.Builder(this);
                        Dialogmessage = objLogin.Status;
                        builder.setMessage(Dialogmessage);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    } else if (objLogin.StatusId == LoginStatus.DeviceLinkedToOtherAccount.GetValue())
                    {
                        DisconnectGoogle();
                        loginFragment.CloseSession();
                        builder = new AlertDialog.Builder(this);
                        Dialogmessage = objLogin.Status;
                        builder.setMessage(Dialogmessage);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }
                }
            } else if (Action.equals("ResetPassword"))
            {
                if (Response != null && !Response.equals(""))
                {
                    Common objCommon = new Common();
                    // A missing status defaults to "0", so any reply without status "1" counts as
                    // failure.
                    String isValid = objCommon.GetValueFromXML(Response,
                            "status", "0");
                    if (isValid.equals("1"))
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getString(R.string.ResetPasswordSuccessMessage));
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // After a successful reset, the address is cleared and the
                                        // screen returns to the login table.
                                        txtEmail.setText("");
                                        tableLogin.setVisibility(View.VISIBLE);
                                        tableReset.setVisibility(View.GONE);
                                    }
                                });
                        builder.show();
                    } else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(getString(R.string.ResetPasswordFailureMessage));
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }
                }
            } else if (Action.equals("SwitchDevices"))
            {
                if (Response != null && !Response.equals(""))
                {
                    Common objCommon = new Common();
                    // Both values default to "failure". A successful logout with a successful
                    // login opens Main; a successful logout with a failed login shows
                    // SwitchdeviceCase1; a failed logout shows SwitchdeviceCase2 whatever the
                    // login status.
                    String LoginStatus = objCommon.GetValueFromXML(Response, "LoginStatus",
                            "failure");
                    String LogoutStatus = objCommon.GetValueFromXML(Response,
                            "LogoutStatus", "failure");
                    if (LogoutStatus.equals("success"))
                    {
                        if (LoginStatus.equals("success"))
                        {
                            Intent mainintent = new Intent(this, Main.class);
                            startActivity(mainintent);
                        } else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            String Dialogmessage = getString(R.string.SwitchdeviceCase1);
                            builder.setMessage(Dialogmessage);
                            builder.setPositiveButton("OK", null);
                            builder.show();
                        }
                    } else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        String Dialogmessage = getString(R.string.SwitchdeviceCase2);
                        builder.setMessage(Dialogmessage);
                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }
                }
            }
        } catch (Exception ex)
        {
            // Any exception while handling a reply also drops the Google connection and the
            // fragment session.
            DisconnectGoogle();
            loginFragment.CloseSession();
            MyTV.LogException(ex);
        }
    }

    // Find and bind layout objects
    private void BindLayout()
    {
        // Views missing from the inflated layout come back null; BindButtons skips those buttons.
        txtUsername = (TextView) findViewById(R.id.txtEmail);
        txtPassword = (TextView) findViewById(R.id.txtPassword);
        txtEmail = (TextView) findViewById(R.id.txtEmailToReset);
        tableReset = (TableLayout) findViewById(R.id.tableReset);
        tableLogin = (TableLayout) findViewById(R.id.tableLogin);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnForgetPassword = (Button) findViewById(R.id.btnForgotPassword);
        btnReset = (Button) findViewById(R.id.btnReset);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancelLogin = (Button) findViewById(R.id.btnCancelLogin);
        sign_in_button = (SignInButton) findViewById(R.id.sign_in_button);
    }

    // Click listeners
    private View.OnClickListener onClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            try
            {
                // One listener serves all six buttons and dispatches on the clicked view's id.
                switch (v.getId())
                {
                    case R.id.btnLogin:
                        // Type "1" marks a MyTV credential login.
                        Login(txtUsername.getText().toString(), txtPassword.getText()
                                .toString(), "1");
                        break;
                    case R.id.btnCancel:
                        tableLogin.setVisibility(View.VISIBLE);
                        tableReset.setVisibility(View.GONE);
                        break;
                    case R.id.sign_in_button:
                        // A click while a connection is already under way is ignored. Setting
                        // mSignInClicked makes the next connection failure get resolved instead of
                        // merely stored.
                        if (!mGoogleApiClient.isConnecting())
                        {
                            mSignInClicked = true;
                            mGoogleApiClient.connect();
                        }
                        break;
                    case R.id.btnForgotPassword:
                        tableLogin.setVisibility(View.GONE);
                        tableReset.setVisibility(View.VISIBLE);
                        break;
                    case R.id.btnReset:
                        Reset();
                        break;
                    case R.id.btnCancelLogin:
                        CancelLogin();
                        break;
                    default:
                        break;
                }
            } catch (Exception ex)
            {
                MyTV.LogException(ex);
            }
        }
    };

    // Initialize button listeners
    private void BindButtons()
    {
        // Each button gets the shared listener only if the layout contains it.
        if (btnLogin != null)
            btnLogin.setOnClickListener(onClickListener);
        if (btnForgetPassword != null)
            btnForgetPassword.setOnClickListener(onClickListener);
        if (btnReset != null)
            btnReset.setOnClickListener(onClickListener);
        if (btnCancel != null)
            btnCancel.setOnClickListener(onClickListener);
        if (btnCancelLogin != null)
            btnCancelLogin.setOnClickListener(onClickListener);
        if (sign_in_button != null)
            sign_in_button.setOnClickListener(onClickListener);
    }

    // Request login to service.
    // Arguments: Username, Password, LoginTypeId (1: MyTV, 2: Google+)
    private void Login(String Username, String Password, String LoginTypeId)
    {
        // Both fields must be non-empty to send a request; Google logins pass through this check
        // too. An empty username takes priority: with username "" and password "" the
        // username-missing text is shown, while username "a" and password "" shows the
        // password-missing text.
        if (Username.length() > 0 && Password.length() > 0)
        {
            Request objRequest = new Request();
            objRequest.DeviceLogIn(Username, Password, LoginTypeId);
        } else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String Dialogmessage = "";
            if (Username.length() == 0)
                Dialogmessage = getResources().getString(R.string.LoginUsernameMissing);
            else if (Password.length() == 0)
                Dialogmessage = getResources().getString(R.string.LoginPasswordMissing);
            builder.setMessage(Dialogmessage);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                // The empty handler just lets OK dismiss the dialog.
                public void onClick(DialogInterface dialog, int id)
                {
                }
            });
            builder.show();
        }
    }

    // Request MyTV to reset Password
    private void Reset()
    {
        String Email = txtEmail.getText().toString();
        // The only check is that the address is non-empty; its format is not checked.
        if (Email.length() > 0)
        {
            Request objRequest = new Request();
            objRequest.ResetPassword(Email);
        } else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String Dialogmessage = getResources().getString(
                    R.string.LoginEmailMissing);
            builder.setMessage(Dialogmessage);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    // After the warning, focus returns to the reset email field.
                    txtEmail.requestFocus();
                }
            });
            builder.show();
        }
    }

    // Cancels login and go back to the previous page
    private void CancelLogin()
    {
        this.finish();
    }

    // Display loaded banner if device is a Tablet. Retrieve image from internet in separate thread
    private void BindImages()
    {
        // The banner loads only on tablets that have device info with a non-empty BannerURL;
        // otherwise the banner view is left untouched.
        if (GlobalVar.getInstance().IsTablet()
                && GlobalVar.getInstance().deviceInfo != null
                && !GlobalVar.getInstance().deviceInfo.BannerURL
                .equals(""))
        {
            ImageView BannerView = (ImageView) findViewById(R.id.BannerView);
            // The target view and the no-placeholder option are set before execute, which receives
            // the banner URL.
            ImageHelper imageHelper = new ImageHelper(true);
            imageHelper.imageView = BannerView;
            imageHelper.ShowTempImage = false;
            imageHelper.execute(new String[]{GlobalVar.getInstance().deviceInfo.BannerURL});
        }
    }

    // Disconnect google+ on stop if still connected
    @Override
    protected void onStop()
    {
        super.onStop();
        // After this, a new Google sign-in needs a connect call, which comes from a button click
        // or from onActivityResult.
        DisconnectGoogle();
    }

    // Resolve connection errors
    public void onConnectionFailed(ConnectionResult result)
    {
        // While a resolution screen is open, later failures are ignored entirely.
        if (!mIntentInProgress)
        {
            // Store the ConnectionResult for later usage
            mConnectionResult = result;

            // Failures that happen before the user clicks are only stored, so no resolution screen
            // pops up on its own.
            if (mSignInClicked)
            {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }

    // Connected
    public void onConnected(Bundle connectionHint)
    {
        // Nothing happens if the client has no current person.
        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null)
        {
            String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            String Id = currentPerson.getId();

            // The account email is the username, the Google person id fills the password slot, and
            // "2" marks a Google+ login.
            Login(email, Id, "2");
        }
    }

    // Connection suspended: reconnect
    public void onConnectionSuspended(int cause)
    {
        // A suspended connection is reconnected right away.
        mGoogleApiClient.connect();
    }

    // Once user has submitted a response, this passes the result to the Google+ client
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent)
    {
        // RC_SIGN_IN is 0. Any result other than RESULT_OK clears mSignInClicked, so the next
        // failure is stored but not resolved again. Either way the flag for an open screen is
        // cleared and the client reconnects unless it is already connecting.
        if (requestCode == RC_SIGN_IN)
        {
            if (responseCode != RESULT_OK)
            {
                mSignInClicked = false;
            }

            mIntentInProgress = false;

            if (!mGoogleApiClient.isConnecting())
                mGoogleApiClient.connect();
        } else
        {
            // Other request codes go first to the login fragment, then to the base class.
            loginFragment.onActivityResult(requestCode, responseCode, intent);
            super.onActivityResult(requestCode, responseCode, intent);
        }
    }

    // A helper method to resolve the current ConnectionResult error
    private void resolveSignInError()
    {
        // If the failure has no resolution, nothing happens and the Google sign-in stops with no
        // message.
        if (mConnectionResult.hasResolution())
        {
            try
            {
                mIntentInProgress = true;
                startIntentSenderForResult(mConnectionResult.getResolution()
                        .getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e)
            {
                // If the resolution screen cannot start, the flag is cleared and the client
                // reconnects, which can report a failure and lead back here.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    // If the Google+ client is still connected, "disconnect"
    private void DisconnectGoogle()
    {
        // Does nothing when the client is not connected, so the many callers need no check of
        // their own.
        if (mGoogleApiClient.isConnected())
        {
            mGoogleApiClient.disconnect();
        }
    }
}
