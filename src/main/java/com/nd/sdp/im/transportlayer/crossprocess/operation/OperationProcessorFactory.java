/*
 * Maps an operation code, read from a Bundle's "CODE" entry, to the processor registered for it.
 * The constructor adds one processor per OperationCode value to operationMap through
 * registerOperation, which refuses null processors, code 0, and a code already held by a different
 * class. getInstance lazily builds a shared factory from the transport layer's application
 * context. getProcessor then looks up the processor for an incoming bundle and returns null when
 * none applies.
 */
package com.nd.sdp.im.transportlayer.crossprocess.operation;

import android.content.Context;
import android.os.Bundle;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.AckMessageProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.BurnMessageProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.GetConvHistoryMessageProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.GetConvMsgMaxReadIDProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.GetConvMsgReceiptSummaryProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.GetConvReadCursorBatchProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.GetInboxMessageProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.GetPartnerReadCursorBatchProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.MarkDeliveredConvMessageProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.MarkReadConvMessageProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.QueryUserOnlineInfoProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.RecallMessageProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.SendMessageProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.StartIMProcessor;
import com.nd.sdp.im.transportlayer.crossprocess.operation.processor.StopIMProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理器工厂类
 *
 */
public class OperationProcessorFactory {
	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static OperationProcessorFactory instance = null;
	//存储注册的Event与Processor之间的映射关系
	private Map<Integer, BaseOperationProcessor> operationMap = new HashMap<Integer, BaseOperationProcessor>();
	private  Context mContext = null;
	
	public  OperationProcessorFactory(Context pContext)
	{
		// Failing here means getInstance throws when the transport layer has no application
		// context yet.
		if (pContext == null)
		{
			throw new IllegalArgumentException("Can not Init OperationProcessorFactory with a null Context");
		}
		
		mContext = pContext;
		
		//注册所有的操作处理器
		registerOperation(new StartIMProcessor(mContext, OperationCode.StartIM));
		// Only the StartIM and StopIM processors receive the Context; the others are built from
		// their code alone. Each code here is distinct, so no registration collides.
		registerOperation(new StopIMProcessor(mContext, OperationCode.StopIM));
		registerOperation(new RecallMessageProcessor(OperationCode.RecallMessage));
		registerOperation(new SendMessageProcessor(OperationCode.SendMessage));
		registerOperation(new QueryUserOnlineInfoProcessor(OperationCode.QueryUserOnlineInfo));
		registerOperation(new AckMessageProcessor(OperationCode.AckMessage));
		registerOperation(new MarkReadConvMessageProcessor(OperationCode.MarkReadConvMessage));
		registerOperation(new GetConvMsgMaxReadIDProcessor(OperationCode.GetMaxReadConvMsgID));
		registerOperation(new GetConvHistoryMessageProcessor(OperationCode.GetConvHistoryMsg));
		registerOperation(new GetConvReadCursorBatchProcessor((OperationCode.GetConvReadCursorBatch)));
		registerOperation(new GetInboxMessageProcessor(OperationCode.GetInboxMessage));
		registerOperation(new BurnMessageProcessor(OperationCode.BurnMessage));
		registerOperation(new MarkDeliveredConvMessageProcessor(OperationCode.MarkDeliveredConvMessage));
		registerOperation(new GetConvMsgReceiptSummaryProcessor(OperationCode.GetConvMsgReceiptSummary));
		registerOperation(new GetPartnerReadCursorBatchProcessor(OperationCode.GetPartnerReadCursorBatch));
	}
	
	
	/**
	 * 获取类的实例
	 */
	public static OperationProcessorFactory getInstance(){
		// The first call takes the context from TransportLayerFactory; later calls return the same
		// factory.
		if (instance == null){
			instance = new OperationProcessorFactory(TransportLayerFactory.getInstance().getAppContext());					
		}
		return instance;
	}

	/**
	 * 根据传入的Bundle，返回合适的Processor
	 * @param bundle
	 * @return 对应的处理器，没有时返回null
	 */
	public IOperationProcessor getProcessor(Bundle bundle){
		IOperationProcessor processor = null;
		// A bundle without "CODE" yields the default 0, which, like any negative code, returns
		// null without a map lookup.
		int code = bundle.getInt("CODE", 0);
		
		if (code <= 0 ){
			processor = null;
		} else {
			// A positive code with no registered processor, such as 10022, also returns null.
			processor = operationMap.get(code);
			TransportLogUtils.TestE("CoreService", "Processor:" +  processor + " Code:" + code);
		}
		
		return processor;
	}
	
	/**
	 * 注册一个处理器的实现类
	 * @param operation
	 * @exception IllegalArgumentException:注册一个错误的处理类
	 */
	public void registerOperation(BaseOperationProcessor operation){
		// Code 0 is the unset default from BaseOperationProcessor, so it cannot serve as a key.
		if (operation == null || operation.getCode() == 0){
			throw new IllegalArgumentException("RegisterEvent Argument Error");
		}
		
		BaseOperationProcessor opExist = operationMap.get(operation.getCode());
		
		if (opExist != null ){
			// When the code is taken by the same class (names compared ignoring case), the call
			// does nothing and the existing instance stays. For example, registering a second
			// SendMessageProcessor for 10023 keeps the first. A different class for that code
			// throws instead.
			if (!opExist.getClass().getCanonicalName().equalsIgnoreCase(operation.getClass().getCanonicalName())){
				throw new IllegalArgumentException("This code" + operation.getCode() + " is Already Register to Another Handler:" + opExist.getClass().getCanonicalName());
			}
		} else {
			operationMap.put(operation.getCode(), operation);
		}
	}
}
