/*
 * Checks the Alipay bridge module's pay and sign calls against a stubbed PayTask and a started
 * MainActivity. pay() queues the cashier's next answer, calls the module, and waits for the
 * promise to settle, since payment finishes off the calling path. The tests pin which result
 * statuses resolve and which reject, and how the order number and rejection messages are built.
 */
package com.talnedex.module.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.talnedex.Host;
import com.talnedex.MainActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {

    private static Host.JsPromise pay(HuabenAlipayModule alipay, Map<String, String> cashierAnswer) throws Exception {
        // PayTask.setNextResult sets what the stubbed cashier returns for the next payment. A null
        // map stands for no answer at all.
        PayTask.setNextResult(cashierAnswer);
        Host.JsPromise promise = new Host.JsPromise();
        alipay.pay(JavaOnlyMap.of("orderInfo", "app_id=1&biz_content=x"), promise.promise);
        Host.await(promise::settled);
        return promise;
    }

    private static Map<String, String> answer(String status, String result) {
        // The memo is built from the status so that rejection messages can be matched exactly, for
        // example status "4000" gives "memo-4000".
        return Map.of("resultStatus", status, "result", result, "memo", "memo-" + status);
    }

    @Test
    public void payResolvesTheOrderNumberOnlyWhenPaid() throws Exception {
        HuabenAlipayModule alipay = Host.module(Host.start(), HuabenAlipayModule.class);
        Host.JsPromise paid = pay(alipay, answer("9000",
                "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"T100\"}}"));
        assertEquals("T100", ((ReadableMap) paid.resolved).getString("orderNum"));
        // The module passes orderInfo to the cashier unchanged.
        assertEquals("app_id=1&biz_content=x", PayTask.lastOrderInfo);

        // With no answer the payment is treated as unfinished and rejected with code "6001".
        Host.JsPromise unpaid = pay(alipay, null);
        assertEquals("6001", unpaid.rejectCode());
        assertEquals("支付未完成", unpaid.rejectMessage());
    }

    @Test
    public void payResultBranches() throws Exception {
        HuabenAlipayModule alipay = Host.module(Host.start(), HuabenAlipayModule.class);
        Host.JsPromise noOrder = new Host.JsPromise();
        // A missing orderInfo rejects at once with code "-1", before any cashier call, so no wait
        // is needed.
        alipay.pay(JavaOnlyMap.of(), noOrder.promise);
        assertEquals("-1", noOrder.rejectCode());
        assertEquals("orderInfo is null", noOrder.rejectMessage());

        // out_trade_no is read from either the nested alipay_trade_app_pay_response object or the
        // top level of the result. An empty JSON object gives an empty order number rather than a
        // rejection.
        Host.JsPromise flat = pay(alipay, answer("9000", "{\"out_trade_no\":\"T200\"}"));
        assertEquals("T200", ((ReadableMap) flat.resolved).getString("orderNum"));
        Host.JsPromise none = pay(alipay, answer("9000", "{}"));
        assertEquals("", ((ReadableMap) none.resolved).getString("orderNum"));
        Host.JsPromise busy = pay(alipay, answer("4000", ""));
        assertEquals("4000", busy.rejectCode());
        // Any status other than "9000" rejects with the status as the code and a message holding
        // all three fields. The empty result string shows as {}.
        assertEquals("resultStatus={4000};memo={memo-4000};result={}", busy.rejectMessage());
    }

    @Test
    public void signOpensTheAgreementAndReturnsToMainActivity() throws Exception {
        MainActivity activity = Host.start();
        HuabenAlipayModule alipay = Host.module(activity, HuabenAlipayModule.class);
        Host.JsPromise missing = new Host.JsPromise();
        // Without agreementNo the call rejects with "-1" but still starts MainActivity.
        alipay.sign(JavaOnlyMap.of("url", "https://pay.example/sign"), missing.promise);
        assertEquals("-1", missing.rejectCode());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Host.JsPromise signed = new Host.JsPromise();
        alipay.sign(JavaOnlyMap.of("url", "https://pay.example/sign", "agreementNo", 42), signed.promise);
        Host.await(signed::settled);
        assertEquals(42, ((ReadableMap) signed.resolved).getInt("agreementNo"));
        // Started intents are gathered into a set, keyed by component class or by action and data,
        // because the test does not pin the order of the MainActivity intent and the VIEW intent
        // for the URL.
        Set<String> started = new HashSet<>();
        // Drains every started activity until getNextStartedActivity returns null, so nothing left
        // over affects the comparison.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(intent.getComponent() != null ? intent.getComponent().getClassName()
                    : intent.getAction() + " " + intent.getData());
        }
        assertEquals(Set.of(MainActivity.class.getName(), "android.intent.action.VIEW https://pay.example/sign"),
                started);
    }
}
