/*
 * Cursor over a ClbDLink that walks nodes forward and back. A null node marks a position past
 * either end, and Forth and Back leave it there.
 */
package com.elderen.game.puzanimalch.egame.lib;

//双向链表迭代器
public class ClbDLinkIterator
{

	public ClbDLink m_list;
	public ClbDLinkNode m_node;

	public ClbDLinkIterator(ClbDLink pList)
	{
		m_list = pList;
		m_node = pList.m_head;
	}

	public ClbDLinkIterator(ClbDLink pList, ClbDLinkNode pNode)
	{
		m_list = pList;
		m_node = pNode;
	}

	//迭代开始
	public void Start()
	{
		if (m_list != null) m_node = m_list.m_head;
	}

	//移动到最后
	public void End()
	{
		if (m_list != null) m_node = m_list.m_tail;
	}

	//移动向下一步
	public void Forth()
	{
		if (m_node != null) m_node = m_node.m_next;
	}

	//移动向上一步
	public void Back()
	{
		if (m_node != null) m_node = m_node.m_pre;
	}

	//返回当前节点
	public ClbDLinkNode GetNode()
	{
		return m_node;
	}

	//返回当前指针中的元素
	public Object GetItem()
	{
		// Call only when Valid is true; a null node throws NullPointerException.
		return m_node.m_data;
	}

	//节点是有效的
	public boolean Valid()
	{
		return m_node != null;
	}

	//比较迭代器对当前的对象
	public boolean CompareIterToIter(ClbDLinkIterator other)
	{
		// Equal only when both refer to the same list and the same node object.
		return (m_list == other.m_list && m_node == other.m_node);

	}

}
