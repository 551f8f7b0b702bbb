/*
 * Shows a privacy policy text in a TextView, with the layout supplied by the ActivityLayout
 * annotation. initView opens the asset PrivacyPolicy.txt and turns it into a string through
 * getString. If opening the asset throws an IOException, an embedded copy of the policy text is
 * shown instead. start launches the screen from any given context.
 */
package com.meltetec.study.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.meltetec.study.R;
import com.meltetec.study.base.BaseNoInitDataActivity;
import com.meltetec.study.base.ActivityLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

@ActivityLayout(R.layout.activity_privacy_policy)
public class PrivacyPolicyActivity extends BaseNoInitDataActivity{
    /**
     * 布局中 textview 控件
     */
    private TextView policyText;

    /**
     * Wraps the stream in a UTF-8 reader and reads it line by line, adding "\n" after every line.
     * An empty stream gives "". A read error is printed, and whatever was read up to that point is
     * returned. The finally block closes the BufferedReader, which also closes the stream that was
     * passed in.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            // readLine strips line terminators, so the input "a\r\nb" comes back as "a\nb\n" with
            // line endings normalised and a trailing newline.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, unlike PunchRemindActivity.start, so callers pass an
     * Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("青禾学堂隐私政策");
        //textview
        policyText = findViewById(R.id.tv_polocy);
        try {
            // Only a failure to open the asset reaches the catch below. Read errors are swallowed
            // inside getString, so a partly read file is still displayed.
            String multi = getString(getAssets().open("PrivacyPolicy.txt"));
            policyText.setText(multi);
        } catch (IOException e) {
            e.printStackTrace();
            // Fallback text shown when PrivacyPolicy.txt cannot be opened. Any change to the
            // policy has to be made both here and in the asset.
            String temp = "更新日期：2018年11月29日\n" +
                    "\n" +
                    "生效日期：2018年11月29日\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "青禾学堂是一款专为人力资源相关从业者提供在线教育的产品，为说明我们如何收集、使用和存储你的个人信息，我们将通过本隐私政策向你进行说明，具体如下：\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "1.我们收集的信息\n" +
                    "\n" +
                    "在你使用青禾学堂服务的过程中，我们会按照如下方式收集你在使用服务时主动提供或因为使用服务而产生的信息，用以向你提供服务、优化我们的服务以及保障你的账号安全：\n" +
                    "\n" +
                    "1.1 当你注册青禾学堂账号时，我们需要获取你的手机号，手机号属于敏感信息，收集此类信息是为了满足相关法律法规的网络实名制要求。若你不提供这些信息，你可能无法正常使用我们的服务。\n" +
                    "\n" +
                    "1.2 当你使用青禾学堂时，为保障你正常使用我们的服务，维护我们服务的正常运行，改进及优化我们的服务体验及保障你的账号安全，我们会收集你的设备型号、操作系统、唯一设备识别码和状态、登录IP地址、软件版本号、接入网络的方式、类型和状态、网络质量数据、操作日志，这类是为提供服务必须收集的基础信息。\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "2.我们如何使用信息\n" +
                    "\n" +
                    "为了确保服务的安全，帮助我们更好地了解我们应用程序的运行情况，我们可能记录相关信息，例如，你使用应用程序的频率、崩溃数据、总体使用情况、性能数据以及应用程序的来源。我们不会将我们存储在分析软件中的信息与你在应用程序中提供的任何个人身份信息相结合。\n" +
                    "\n" +
                    "如我们使用你的个人信息，超出了与收集时所声称的目的及具有直接或合理关联的范围，我们将在使用你的个人信息前，再次向你告知并征得你的明示同意。\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "3.我们如何存储信息\n" +
                    "\n" +
                    "3.1 信息存储的地点\n" +
                    "\n" +
                    "我们会按照法律法规规定，将境内收集的用户个人信息存储于中国境内。\n" +
                    "\n" +
                    "3.2 信息存储的期限\n" +
                    "\n" +
                    "一般而言，我们仅为实现目的所必需的时间保留你的个人信息，例如：\n" +
                    "\n" +
                    "当我们的产品或服务发生停止运营的情形时，我们将以推送通知、公告等形式通知您，并在合理的期限内删除您的个人信息或进行匿名化处理。";
            policyText.setText(temp);
        }
    }
}
