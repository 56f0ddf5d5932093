/*
 * Runs a screen where a user reports a suspect invoice: it collects and checks a form, sends it to
 * a server as XML, and shows the server's answer. onCreate looks up the widgets and fills three
 * cascading address spinners from a local region database. It wires tap-to-open dialogs for the
 * report reasons and the invoice date, and fills the invoice header fields from the launching
 * Intent. The reason dialog turns the ticked reasons into numeric codes, and those codes decide
 * which extra invoice-detail sections are shown and required. searchClick checks the fields in a
 * fixed order, then a worker thread fills a request template, posts it and parses the reply. The
 * handler shows the result on the main thread and closes the screen.
 */
package com.meltavan.taxterminal.business;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltavan.taxterminal.infoquery.SearchActivity;
import com.meltavan.taxterminal.util.DBInvHandler;
import com.meltavan.taxterminal.util.ReginBean;
import com.meltavan.taxterminal1.R;
import com.meltavan.taxterminal1.ServiceClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 异常发票上报登记
 * 头信息可由 Intent 传入，即发票代码、发票号码、开票方识别号、开票方名称、开票方地址
 */
public class BusinessReportRegister extends SearchActivity {
    public static String ghfdz;
    /** 返回事件 */
    private ImageButton btnBack = null;
    /** 上报事件 */
    private ImageButton btnReport = null;
    /** 发票代码文本框 ,注意，要做前置检查 */
    private EditText text_fpdm;
    /** 发票号码文本框 ,注意，要做前置检查 */
    private EditText text_fphm;
    /** 开票方识别号文本框 ,注意，要做前置检查 */
    private EditText text_kpfsbh;
    /** 开票方名称文本框 ,注意，要做前置检查 */
    private EditText text_kjfmc;
    /** 举报人联系方式文本框 ,注意，要做前置检查 */
    private EditText text_jbrlxfs;
    /** 举报时间文本框 ,注意，要做前置检查 */
    private EditText text_jbsj;
    /** 举报原因代码文本框 ,注意，要做前置检查 */
    private EditText text_jbyydm;
    /** 举报原因详细文本框 ,注意，要做前置检查 */
    private EditText text_jbyyxx;
    /** 查询结果ID */
    private String CXID = "";
    /** 阶段id */
    private String JDID = "";
    /** 点击事件view */
    private TextView view_right_click;
    public static DBInvHandler g_dbHandler = null;
    /** 举报人名称 */
    private EditText JBRMC;
    /** 举报人其他联系方式 */
    private EditText JBR_QTLXFS;
    /** 举报原因 */
    private EditText text_sbyy;
    /** 开票方地址 */
    private EditText KFFDZ;

    /**
     * Free-text street part of the buyer address. At submit time it is appended after the three
     * spinner selections to form GPFXXDZ.
     */
    private EditText GPFDZ_edit;
    private LinearLayout layout;

    /** 一级地址下拉框 */
    private Spinner DS;
    /** 地区列表 */
    private List<ReginBean> regins;
    /** 下拉框数据 */
    String[] data;
    /** 二级地址下拉框 */
    private Spinner QX;

    /** 三级地址下拉框 */
    private Spinner ZD;
    
    
    /** 发票信息 */
    private LinearLayout fpje;
    /**
     * Together with fpje, these containers are hidden and shown by the reason dialog's OK button.
     * The mapping is fpje 11, kprq 12, xhfmc 13, ghfmc 14, spmc 15 and qtyy 18. A visible
     * container makes its edit box required in searchClick.
     */
    private LinearLayout kprq;
    private LinearLayout xhfmc;
    private LinearLayout ghfmc;
    private LinearLayout spmc;
    private LinearLayout qtyy;
    
    /**
     * Inputs inside those containers. Each is cleared when the reason dialog is confirmed, and its
     * text is always sent, empty or not, in the SCFP_* and JBYYXX tags.
     */
    private EditText fpje_edit;
    private EditText kprq_edit;
    private EditText xhfmc_edit;
    private EditText ghfmc_edit;
    private EditText spmc_edit;
    private EditText qtyy_edit;
    
    
    /** 确认开票日期*/
    private Integer m_day;
    /**
     * Month in the zero-based Calendar form, 0 for January. udpateDisplay adds one before showing
     * it.
     */
    private Integer m_month;
    private Integer m_year;
    
    /**
     * Dialog ids passed to showDialog. onCreateDialog has a case only for DATE_DIALOG and
     * LIST_DIALOG_MULTIPLE, and returns null for any other id.
     */
    final int DATE_DIALOG = 0;
    
    @SuppressWarnings("unused")
	final int LIST_DIALOG_QXSINGLE = 2;
	@SuppressWarnings("unused")
	final int LIST_DIALOG_ZDSINGLE = 1;
    final int LIST_DIALOG_SINGLE = 3;
    @SuppressWarnings("unused")
	final int LIST_DIALOG_MULTIPLE = 5;

    
    /**
	 * 选择原因
	 */
	boolean[] mulFlags = new boolean[9];
	/**
	 * Reason labels. Index i is encoded as the code "1" followed by i, so the first label is 10
	 * and 其他 is 18. mulFlags holds one checked flag per label, so the two arrays must stay the
	 * same length.
	 */
	String[] items = new String[] { "没有查到发票相关信息", "发票开具金额不一致", "发票开票日期不一致", "发票销货方名称不一致", "发票购货方名称不一致",
			"发票商品名称不一致", "查询结果为作废票", "查询结果为异常票", "其他" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before findViews, so its view lookups resolve. findViews also runs
        // before setListener, which writes into text_jbsj that findViews assigns.
        this.setContentView(R.layout.business_report_register);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        findViews();
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // 获取当前时间
        SimpleDateFormat formatter = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );       
        // The report time is fixed when the screen opens, formatted to the second, and later sent
        // as JBSJ.
        text_jbsj.setText(formatter.format(new Date()));
        // Reads the device's line number, falling back to the subscriber id when it is null or
        // empty.
        TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
        String phoneNo = tManager.getLine1Number();
        if (phoneNo == null || phoneNo.length() == 0)
            phoneNo = tManager.getSubscriberId();
        // 返回
        btnBack = (ImageButton) findViewById(R.id.invcheck_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BusinessReportRegister.this.finish();
            }
        });
        // 发送
        btnReport = (ImageButton) findViewById(R.id.invcheck_btn_report);
        btnReport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The report button runs searchClick, which validates the form and then submits
                // it.
                searchClick();
            }
        });
    }

    /**
     * 查找控件
     */
    @Override
    protected void findViews() {
        // SearchActivity's own views are set up first, including the progress dialog used when
        // submitting.
        super.findViews();
        // 发票代码
        text_fpdm = (EditText) findViewById(R.id.report_regist_fpdm_edit);
        // 发票号码
        text_fphm = (EditText) findViewById(R.id.report_regist_fphm_edit);
        // 开票方识别号
        text_kpfsbh = (EditText) findViewById(R.id.report_regist_kpfsbh_edit);
        // 开票方名称
        text_kjfmc = (EditText) findViewById(R.id.report_regist_kjfmc_edit);
        // 举报人联系方式
        text_jbrlxfs = (EditText) findViewById(R.id.report_regist_JBR_LXFS_edit);
        // 举报时间
        text_jbsj = (EditText) findViewById(R.id.report_regist_jbsj_edit);
        // 举报原因代码
        text_jbyydm = (EditText) findViewById(R.id.report_regist_JBYY_DM_edit);      
        // 举报原因详细描述
        text_jbyyxx = (EditText) findViewById(R.id.report_regist_JBYYXX_edit);
        // 右侧点击区域
        view_right_click = (TextView) findViewById(R.id.search_tail_right);
        //举报人名称
        JBRMC = (EditText) findViewById(R.id.jbr_edit);
        //举报人其它联系方式
        JBR_QTLXFS = (EditText) findViewById(R.id.qtlxfs_edit);      
        //举报原因
        text_sbyy = (EditText) findViewById(R.id.report_regist_JBYY_edit);
        //开票方地址
        KFFDZ = (EditText) findViewById(R.id.report_regist_KPFDZ_edit);
        
        fpje = (LinearLayout) findViewById(R.id.fpje);
		kprq =(LinearLayout) findViewById(R.id.kprq);
		xhfmc =(LinearLayout) findViewById(R.id.xhfmc);
		ghfmc =(LinearLayout) findViewById(R.id.ghfmc);
		spmc =(LinearLayout) findViewById(R.id.spmc);
		qtyy =(LinearLayout) findViewById(R.id.qtyy);
		
		fpje_edit =(EditText) findViewById(R.id.report_regist_fpje_edit);
		kprq_edit =(EditText) findViewById(R.id.report_regist_fprq_edit);
		xhfmc_edit = (EditText) findViewById(R.id.report_regist_xhfmc_edit);
		ghfmc_edit = (EditText) findViewById(R.id.report_regist_ghfmc_edit);
		spmc_edit =(EditText) findViewById(R.id.report_regist_spmc_edit);
		qtyy_edit =(EditText) findViewById(R.id.report_regist_qtyy_edit);
        
        //具体地址
        GPFDZ_edit = (EditText) findViewById(R.id.GPFDZ_edit);
        
        //下拉地址
        DS = (Spinner) findViewById(R.id.GPFDZ) ;//初始化下拉列表1   
        QX = (Spinner) findViewById(R.id.QX) ;//初始化下拉列表2    
        ZD = (Spinner)findViewById(R.id.ZD);
        // 初始化地区信息
		DBInvHandler g_dbHandler = new DBInvHandler(getApplicationContext());
		// The first-level spinner lists every region in the order GetAllReginInfo returns them.
		regins = g_dbHandler.GetAllReginInfo();
		//展示一级地区
		data = new String[regins.size()];
		for(int i=0;i<regins.size();i++)
		{
			data[i] = regins.get(i).getXzqhmc();			
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,  android.R.layout.simple_spinner_item, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //下拉列表样式
        DS.setAdapter(adapter);
        // Each DS pick reloads regins by the chosen name and gives QX a new adapter. A QX pick
        // then fills ZD the same way. The fields regins and data are shared by all levels and
        // overwritten each time.
        DS.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    	// An empty selection is skipped, leaving QX with its previous entries.
                    	if(!DS.getSelectedItem().toString().equals(""))
                    	{
                    		 DBInvHandler g_dbHandler = new DBInvHandler(getApplicationContext());
                    		 regins = g_dbHandler.GetAllReginInfoByMC(DS.getSelectedItem().toString());
                    		 //展示下级地区
                    		 data = new String[regins.size()];
                    		for(int i=0;i<regins.size();i++)
                    		{
                    			data[i] = regins.get(i).getXzqhmc();			
                    		}
                    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(BusinessReportRegister.this,  android.R.layout.simple_spinner_item, data);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //下拉列表样式
                            QX.setAdapter(adapter);
                            
                    	}                            
                    }
                    
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
            );
        QX.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    	if(!QX.getSelectedItem().toString().equals(""))
                    	{
                    		 DBInvHandler g_dbHandler = new DBInvHandler(getApplicationContext());
                    		 regins = g_dbHandler.GetAllReginInfoByMC(QX.getSelectedItem().toString());
                    		 //展示下级地区，首项为空
                    		 data = new String[regins.size()+1];
                    		 data[0] = "";
                    		for(int i=0;i<regins.size();i++)
                    		{
                    			data[i+1] = regins.get(i).getXzqhmc();			
                    		}
                    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(BusinessReportRegister.this,  android.R.layout.simple_spinner_item, data);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); //下拉列表样式
                            ZD.setAdapter(adapter);
                            
                    	}                                         
                    }
                    
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
            );
        
      //绑定选择事件
        text_sbyy.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning true on ACTION_DOWN consumes the touch, so the EditText's own handling
				// is skipped and the tap opens the reason dialog instead of editing text. Other
				// actions return false.
				boolean bl = false;
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					
					
					  showDialog(LIST_DIALOG_MULTIPLE);
					  bl = true;
				}
				return bl;
			}
		});
        
        // Same pattern for the invoice date: a tap opens the date picker, whose listener writes
        // the formatted date back into this field.
        kprq_edit.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				boolean bl = false;
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					
					
					showDialog(DATE_DIALOG);
					  bl = true;
				}
				return bl;
			}
		});
        
		// 获取传参
        Bundle data = getIntent().getExtras();
        // Each header value from the Intent is shown, and a non-empty one is made unfocusable so
        // it cannot be edited. getString gives null for an absent key, and since "".equals(null)
        // is false, such a field is made unfocusable as well.
        if (data != null) {
            String fpdmstr = data.getString("FPDM");
            text_fpdm.setText(fpdmstr);
            if (!"".equals(fpdmstr)) {
                text_fpdm.setFocusable(false);
            }
            String fphmstr = data.getString("FPHM");
            text_fphm.setText(fphmstr);
            if (!"".equals(fphmstr)) {
                text_fphm.setFocusable(false);
            }
            String kpfsbhstr = data.getString("KPFSBH");
            text_kpfsbh.setText(kpfsbhstr);
            if (!"".equals(kpfsbhstr)) {
                text_kpfsbh.setFocusable(false);
            }
            String nsrmcstr = data.getString("NSRMC");
            text_kjfmc.setText(nsrmcstr);
            if (!"".equals(nsrmcstr)) {
                text_kjfmc.setFocusable(false);
            }
            String NSRDZ = data.getString("NSRDZ");
            KFFDZ.setText(NSRDZ);
            if (!"".equals(NSRDZ)) {
                KFFDZ.setFocusable(false);
            }
            // CXID and JDID come only from the Intent. They keep their empty default when the
            // Intent carries no extras.
            CXID = data.getString("CXID");
            JDID = data.getString("JDID");
        }
    }
    
    
    @SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
        // showDialog caches each dialog by id, so this runs once per id for the activity instance.
        // The date picker starts on today's date only the first time it opens. The reason dialog
        // keeps using mulFlags, so earlier ticks stay checked.
        switch (id) {
            case DATE_DIALOG:
                final Calendar c = Calendar.getInstance();
                m_year = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is also what DatePickerDialog takes, so the
                // values are passed on unchanged.
                m_month = c.get(Calendar.MONTH);
                m_day = c.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, dateFromSetListener, m_year, m_month, m_day);
            case LIST_DIALOG_MULTIPLE:
            	AlertDialog.Builder b = new AlertDialog.Builder(this);
            	b.setTitle("举报原因");
        		b.setMultiChoiceItems(items, mulFlags,
        				new DialogInterface.OnMultiChoiceClickListener() {
        					// Each tick rebuilds both texts from all flags in index order.
        					// Example: ticking items 1 and 8 gives "11,18" in text_jbyydm and the
        					// two labels, comma-joined, in text_sbyy. substring cuts the trailing
        					// comma.
        					public void onClick(DialogInterface dialog, int which,
        							boolean isChecked) {
        						mulFlags[which] = isChecked;
        						String result = "";
        						String dm = "";						
        						for (int i = 0; i < mulFlags.length; i++) {
        							if (mulFlags[i]) {
        								
        								result = result + items[i] + ",";
        								dm =  dm + "1" +i +",";
        							}
        						}
        						// With nothing ticked, dm and result stay empty, and both fields
        						// are cleared.
        						if (dm!=null && dm != "") {
        							text_jbyydm.setText(dm.substring(0, dm.length()-1));
        						} 
        						else
        						{
        							text_jbyydm.setText("");
        						}
        						if(result!=null && result != "")
        						{
        							text_sbyy.setText(result.substring(0, result.length()-1));
        						}
        						else
        						{
        							text_sbyy.setText("");
        						}
        						
        					}
        				});
        		// On OK every optional section is first hidden and emptied, then re-shown from the
        		// current codes. Unticking a reason therefore also discards what was typed for it.
        		b.setPositiveButton("确定",
        				new DialogInterface.OnClickListener() {
        					public void onClick(DialogInterface dialog, int which) {
        				
        						fpje.setVisibility(View.GONE);
        						fpje_edit.setText("");
        						kprq.setVisibility(View.GONE);
        						kprq_edit.setText("");
        						xhfmc.setVisibility(View.GONE);
        						xhfmc_edit.setText("");
        						ghfmc.setVisibility(View.GONE);
        						ghfmc_edit.setText("");
        						spmc.setVisibility(View.GONE);
        						spmc_edit.setText("");
        						qtyy.setVisibility(View.GONE);
        						qtyy_edit.setText("");
        						//隐藏
        						//根据举报原因代码范围进行相关展示
        						if(!text_jbyydm.getText().toString().equals("") 
        								)
        						{
        							String[] dm = text_jbyydm.getText().toString().split(",");
            						 for(int i=0;i<dm.length;i++)
            						 {
            							// Each code is "1" plus one digit, so parseInt sees 10 to
            							// 18. Codes 10, 16 and 17 have no extra section and fall
            							// to default.
            							int s = Integer.parseInt(dm[i]);
            							switch(s)
            							{
            								case 11:
            									fpje.setVisibility(View.VISIBLE);
            									 break;
            								case 12:
            									kprq.setVisibility(View.VISIBLE);
            									 break;
            								case 13:
            									xhfmc.setVisibility(View.VISIBLE);
            									 break;
            								case 14:
            									ghfmc.setVisibility(View.VISIBLE);
            									 break;
            								case 15:
            									spmc.setVisibility(View.VISIBLE);
            									 break;
            								case 18:
            									qtyy.setVisibility(View.VISIBLE);
            									 break;
            							    default:
            							    	 break;
            							}
            						 }
        						}
        				
        					}
        				});
        		return b.create();
        }
        return null;
    }

    /**
     * 改变日期监听事件
     */
    private DatePickerDialog.OnDateSetListener dateFromSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picked values replace the stored ones before the field is redrawn; the month
            // stays zero-based here.
            m_year = year;
            m_month = month;
            m_day = day;
            udpateDisplay();
            
        }
    };
    /**
     * 更新界面上的开票日期
     */
    @SuppressWarnings("deprecation")
	public void udpateDisplay() {
        // Builds yyyy-MM-dd by hand. The month is shifted by one, and both month and day are
        // zero-padded below 10. For example, m_month 0 and m_day 7 give "-01-07".
        StringBuilder dateFrom = new StringBuilder();
        dateFrom.append(m_year).append("-");
        int month = m_month + 1;
        if (month >= 10) {
            dateFrom.append(month);
        } else {
            dateFrom.append("0").append(month);
        }
        dateFrom.append("-").append(m_day < 10 ? "0" : "").append(m_day);
        this.kprq_edit.setText(dateFrom.toString());
    }

    /**
     * 通过文件得doc
     * 
     * @param fileName
     * @return document
     */
    public Document createDocument(String fileName) {
        // Any failure, from opening the file to parsing it, leaves the result null and the
        // exception is dropped.
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            File filereadFile = new File(fileName);
            FileInputStream fileInputStream = new FileInputStream(filereadFile);
            document = db.parse(fileInputStream);
            fileInputStream.close();
        } catch (Exception e) {

        }
        return document;
    }

    /**
     * 通过文本得doc
     * 
     * @param sr
     * @return document
     */
    public Document createDocument(StringReader sr) {
        // Returns null when the parser cannot be built or the text is not well-formed XML; the
        // error is only printed. Both the request template and the server reply pass through here.
        Document document = null;
        InputSource is = new InputSource(sr);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 不展开实体引用，避免解析服务器返回内容时引入外部实体
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder;
        try {
            builder = factory.newDocumentBuilder();
            try {
                document = builder.parse(is);
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return document;
    }

    /**
     * 赋值
     * 
     * @param document
     * @param tagName
     * @param value
     */
    public void setNodeValue(Document document, String tagName, String value) {
        // Writes only into the first element with this name, replacing its content with the text.
        // Other elements of the same name are left unchanged. The tag must exist in the document
        // for item(0) to return an element.
        NodeList elements = document.getElementsByTagName(tagName);
        if (elements != null) {
            elements.item(0).setTextContent(value);
        }
    }

    /**
     * 启动本界面
     * 
     * @param c
     *            上下文
     */
    public static  void launch(Context c) {
       
        // Starts the screen with no extras, so no header field is prefilled or locked.
        Intent intent = new Intent(c, BusinessReportRegister.class);
        c.startActivity(intent);
    }

    /**
     * 检查输入并上报
     */
    @Override
    protected void searchClick() {
        // 检查每个输入框
    	if (JBRMC.getText().length() == 0) {
            // Checks run in a fixed order, and only the first failing field gets an error message
            // and focus. The report is sent only when every check passes.
            JBRMC.setError("举报人名称为必填项");
            JBRMC.requestFocus();
        } else if (text_jbrlxfs.getText().length() == 0) {
            text_jbrlxfs.setError("举报人联系方式为必填项");
            text_jbrlxfs.requestFocus();
        } else if (text_fpdm.getText().length() == 0) {
            text_fpdm.setError("发票代码为必填项");
            text_fpdm.requestFocus();
        } else if (text_fpdm.getText().length() > 12) {
            text_fpdm.setError("发票代码不能超过12位");
            text_fpdm.requestFocus();
        } else if (text_fphm.getText().length() == 0) {
            text_fphm.setError("发票号码为必填项");
            text_fphm.requestFocus();
        } else if (text_fphm.getText().length() != 8) {
            // The invoice number must be exactly 8 characters. The invoice code may be 1 to 12
            // characters and the seller id 1 to 20.
            text_fphm.setError("发票号码为8位");
            text_fphm.requestFocus();
        } else if (text_kpfsbh.getText().length() == 0) {
            text_kpfsbh.setError("开票方识别号为必填项");
            text_kpfsbh.requestFocus();
        } else if (text_kpfsbh.getText().length() > 20) {
            text_kpfsbh.setError("开票方识别号最长为20位");
            text_kpfsbh.requestFocus();
        } else if (text_kjfmc.getText().length() == 0) {
            text_kjfmc.setError("开具方名称为必填项");
            text_kjfmc.requestFocus();
        
        } else if (KFFDZ.getText().length() == 0) {
            KFFDZ.setError("开票方地址为必填项");
            KFFDZ.requestFocus();
        }
        else if (text_sbyy .getText().length() == 0) {
            text_sbyy .setError("举报原因为必填项");
            text_sbyy .requestFocus();
        }
        else if (fpje.getVisibility() == View.VISIBLE && fpje_edit .getText().length() == 0) {
        	fpje_edit.setError("发票金额为必填项");
        	fpje_edit.requestFocus();
        }
        else if (kprq.getVisibility() == View.VISIBLE && kprq_edit .getText().length() == 0) {
        	kprq_edit.setError("开票日期为必填项");
        	kprq_edit.requestFocus();
        }
        else if (xhfmc.getVisibility() == View.VISIBLE && xhfmc_edit .getText().length() == 0) {
        	xhfmc_edit.setError("销货方名称为必填项");
        	xhfmc_edit.requestFocus();
        }
        else if (ghfmc.getVisibility() == View.VISIBLE && ghfmc_edit .getText().length() == 0) {
        	ghfmc_edit.setError("购货方名称为必填项");
        	ghfmc_edit.requestFocus();
        }
        else if (spmc.getVisibility() == View.VISIBLE && spmc_edit .getText().length() == 0) {
        	spmc_edit.setError("商品名称为必填项");
        	spmc_edit.requestFocus();
        }
        else if (qtyy.getVisibility() == View.VISIBLE && qtyy_edit .getText().length() == 0) {
        	qtyy_edit.setError("其他原因描述为必填项");
        	qtyy_edit.requestFocus();
        }
        else {
            // The progress dialog stays up until the handler receives the status message from the
            // worker thread.
            searchProgressDialog.show();
            new Thread() {
                public void run() {
                    // The worker prepares a Looper of its own and quits it in the finally block
                    // after posting the result.
                    Looper.prepare();
                    String xmlStr="";
                    // 开始上报，首先按照服务器要求的格式构造xml，发送给服务器
                    StringReader srInput = new StringReader(ServiceClient.informRequest());
                    Document document = createDocument(srInput);
                    // 请求参数
                    setNodeValue(document, "FPDM", text_fpdm.getText().toString());
                    setNodeValue(document, "FPHM", text_fphm.getText().toString());
                    setNodeValue(document, "KPFSBH", text_kpfsbh.getText().toString());
                    setNodeValue(document, "KJFMC", text_kjfmc.getText().toString());
                    setNodeValue(document, "JBR_LXFS", text_jbrlxfs.getText().toString());
                    setNodeValue(document, "JBSJ", text_jbsj.getText().toString());
                    setNodeValue(document, "JBYY_DM", text_jbyydm.getText().toString());
                    setNodeValue(document, "CXID", CXID);
                    setNodeValue(document, "JDID", JDID);
                    setNodeValue(document, "JBRMC", JBRMC.getText().toString());
                    setNodeValue(document, "JBR_QTLXFS", JBR_QTLXFS.getText().toString());
                    setNodeValue(document, "XHFDZ", KFFDZ.getText().toString());
                    // The buyer address is the three spinner texts plus the free-text street,
                    // joined without separators.
                    setNodeValue(document, "GPFXXDZ", DS.getSelectedItem().toString()+QX.getSelectedItem().toString()+ZD.getSelectedItem().toString()+GPFDZ_edit.getText().toString());
                    setNodeValue(document, "JBYY_MS", text_sbyy.getText().toString()) ;
                    //发票信息 
                    setNodeValue(document, "SCFP_KPJE", fpje_edit.getText().toString()) ;//发票金额
                    setNodeValue(document, "SCFP_KPRQ", kprq_edit.getText().toString()) ;//开票日期
                    setNodeValue(document, "SCFP_XHFMC", xhfmc_edit.getText().toString()) ;//销货方名称
                    setNodeValue(document, "SCFP_GHFMC", ghfmc_edit.getText().toString()) ;//购货方名称
                    setNodeValue(document, "SCFP_SPMC", spmc_edit.getText().toString()) ;//商品名称
                    setNodeValue(document, "JBYYXX", qtyy_edit.getText().toString()) ;//原因详细
                   
                    
                    //利用TransformerFactory将Document转换成字符串
                    TransformerFactory tf = TransformerFactory.newInstance();
                    try {
                        Transformer t = tf.newTransformer();
                        // Serialises the filled document as UTF-8. If the transform fails, bos
                        // stays empty and an empty string is posted.
                        t.setOutputProperty("encoding", "UTF-8");
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        try {
                            t.transform(new DOMSource(document), new StreamResult(bos));
                        } catch (TransformerException e) {
                            e.printStackTrace();
                        }
                        xmlStr = bos.toString();
                    } catch (TransformerConfigurationException e) {
                        e.printStackTrace();
                    }


                    
                    // status starts as the failure text. It changes only to the server-error text,
                    // the success text or the network-error text, so any other outcome reports
                    // failure.
                    String status = "提交失败，请返回";
                    ServiceClient serviceClient = new ServiceClient();
                    try {
                        String method = "mobileInform";
                        String reString = serviceClient.httpPost(method,xmlStr);
                        StringReader sr = new StringReader(reString);
                        Document reDocument = createDocument(sr);
                        
                        // Success needs a reply whose first JB_DM element reads 0000. A reply
                        // without JB_DM throws inside the inner try and yields the server-error
                        // text.
                        if(reString != "" && reDocument != null)
                        {
                        	String result = null;
                        	try{
                        		result = reDocument.getElementsByTagName("JB_DM").item(0).getTextContent();
                        	}
                        	catch(Exception ex)
                        	{
                        		status= "服务器返回错误";
                        	}
                        	
                        	if(result != null && result.equals("0000"))
                        	{
                        		 status = "       感谢您对我局发票查询系统的支持，您举报的异常发票事项我局已经受理，我们将按照举报的相关规定严格保密您的个人信息，并对举报事项进行核实，相关核实处理结果我们会及时向您反馈。";
                        	}
                        }                  
                        
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Any exception from posting or parsing the reply is reported as a network
                        // error.
                        status = "网络连接错误";
                    } finally {
                        // Whatever happened above, the finally block sends exactly one status
                        // message.
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", status);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }
            }.start();

        }
    }
    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * may touch views. It closes the progress dialog, shows the status and finishes the activity
     * when OK is pressed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 停止进度条显示
            searchProgressDialog.dismiss();
            String status = msg.getData().getString("status");
            new AlertDialog.Builder(BusinessReportRegister.this)
                    .setTitle("请求结果").setMessage(status)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                            BusinessReportRegister.this.finish();
                        }
                    }).create().show();
        };
    };

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to SearchActivity; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
