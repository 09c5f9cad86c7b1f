/*
 * Lets the user pick no invoice, a common invoice with a title, or a VAT invoice, and sends the
 * choice back to CheckOutActivity. The screen is preselected from intent extras, and the VAT
 * option is enabled only when the response's invoice info allows it. The three radio click
 * handlers show the title field only for the common option and clear its text and error each time.
 */
package cn.velveren.app.activity.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.velveren.app.R;
import cn.velveren.app.activity.base.BaseActivity;
import cn.velveren.app.entity.checkout.CheckOutResponseInfo;
import cn.velveren.app.util.IntentUtil;
import cn.velveren.app.util.StringUtil;

public class InvoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // render activity
        putContentView(R.layout.checkout_invoice, R.string.checkout_invoice_title);

        final EditText invoiceEditText = (EditText) findViewById(R.id.checkout_invoice_edittext);

        final RadioButton noInvoiceButton = (RadioButton) findViewById(R.id.radion_button1);
        final RadioButton commonInvoiceButton = (RadioButton) findViewById(R.id.radion_button2);
        final RadioButton vatInvoiceButton = (RadioButton) findViewById(R.id.radion_button3);

        // Defaults used when there is no intent: no name, type -1, and VAT not allowed.
        String invoiceName = null;
        int invoiceType = -1;
        Boolean canUseVat = false;
        if (getIntent() != null) {
            invoiceName = getIntent().getStringExtra("checkout invoice name");
            invoiceType = getIntent().getIntExtra("checkout invoice TYPE", -1);
            CheckOutResponseInfo info =
                (CheckOutResponseInfo) getIntent().getSerializableExtra("checkout response info");

            if (info != null && info.getInvoiceInfo() != null) {
                canUseVat = info.getInvoiceInfo().getShowValueAddedInvoice();
            }
        }

        vatInvoiceButton.setEnabled(canUseVat);

        // Type -1 selects no invoice and type 1 selects VAT, and both clear the name. Any other
        // value, such as 0, selects common and keeps the passed name. performClick runs the
        // matching click handler so the title layout is hidden. The common branch does not call
        // it, so the layout keeps the visibility set in the XML.
        if (invoiceType == -1) {
            invoiceName = "";
            noInvoiceButton.setChecked(true);
            noInvoiceButton.performClick();
        } else if (invoiceType == 1) {
            invoiceName = "";
            vatInvoiceButton.setChecked(true);
            vatInvoiceButton.performClick();
        } else {
            commonInvoiceButton.setChecked(true);
        }

        // Runs after performClick, whose handler empties the field, so the common branch's stored
        // name is what stays shown.
        invoiceEditText.setText(invoiceName);

        showRightNormalButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String invoiceString = invoiceEditText.getText().toString().trim();

                // The result is -1 unless one of the two branches matches, and VAT counts only
                // while its button is enabled. For example, VAT checked but disabled sends -1.
                int invoiceType = -1;

                if (commonInvoiceButton.isChecked()) {
                    invoiceType = 0;
                } else if (vatInvoiceButton.isEnabled() && vatInvoiceButton.isChecked()) {
                    invoiceType = 1;
                }

                // A common invoice with an empty title shows the field's hint as the error and
                // stays on this screen.
                if (commonInvoiceButton.isChecked() && StringUtil.isEmpty(invoiceString)) {
                    invoiceEditText.setError(invoiceEditText.getHint());

                } else {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("checkout invoice name", invoiceString);
                    bundle.putInt("checkout invoice TYPE", invoiceType);
                    IntentUtil.redirectToMainActivity(InvoiceActivity.this, CheckOutActivity.class,
                                                      bundle, -1);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens CheckOutActivity without a bundle, so no invoice choice is passed back, and then
        // lets the default back handling run.
        IntentUtil.redirectToMainActivity(this, CheckOutActivity.class, 0);
        super.onBackPressed();
    }

    /**
     * No-invoice option: hides the title layout and clears the text and any error.
     */
    public void onRadioButtonClick1(View view) {
        findViewById(R.id.layout_normal).setVisibility(View.GONE);
        EditText invoiceEditText = (EditText) findViewById(R.id.checkout_invoice_edittext);
        invoiceEditText.setText("");
        invoiceEditText.setError(null);

    }

    /**
     * Common option: shows the title layout and starts the title empty.
     */
    public void onRadioButtonClick2(View view) {
        findViewById(R.id.layout_normal).setVisibility(View.VISIBLE);

        EditText invoiceEditText = (EditText) findViewById(R.id.checkout_invoice_edittext);
        invoiceEditText.setText("");
        invoiceEditText.setError(null);

    }

    /**
     * VAT option: hides the title layout and clears the text, so no title is sent with a VAT
     * choice.
     */
    public void onRadioButtonClick3(View view) {
        findViewById(R.id.layout_normal).setVisibility(View.GONE);

        EditText invoiceEditText = (EditText) findViewById(R.id.checkout_invoice_edittext);
        invoiceEditText.setText("");
        invoiceEditText.setError(null);
    }
}
