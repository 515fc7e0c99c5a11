/*
 * Doubly linked list of Objects with head, tail and count. Nodes link themselves, while the list
 * methods keep m_head, m_tail and m_count in step. Iterators mark positions for inserting and
 * removing, and an iterator whose node is null falls back to Append or Prepend.
 */
package com.elderen.game.puzanimalch.egame.lib;

//双向链表
public class ClbDLink
{

	public ClbDLinkNode m_head;
	public ClbDLinkNode m_tail;
	public int m_count;

	//添加一个新元素在节点的末尾
	public void Append(Object pData)
	{
		if (m_head == null)
		{
			m_head = m_tail = new ClbDLinkNode();
			m_head.m_data = pData;
			m_head.m_next = null;
			m_head.m_pre = null;
		}
		else
		{
			// Node insertion does not move m_tail, so it is advanced here.
			m_tail.InsertAfter(pData);
			m_tail = m_tail.m_next;
		}
		m_count++;
	}

	//添加一个新元素在节点的开始
	public void Prepend(Object pData)
	{
		if (m_head == null)
		{
			m_head = m_tail = new ClbDLinkNode();
			m_head.m_data = pData;
			m_head.m_next = null;
			m_head.m_pre = null;
		}
		else
		{
			m_head.InsertBefore(pData);
			m_head = m_head.m_pre; //m_head was changed
		}

		m_count++;
	}

	//移除第一个元素
	public void RemoveHead()
	{
		if (m_head != null)
		{
			ClbDLinkNode pNode = m_head.m_next;
			m_head = null;
			m_head = pNode;
			// Removing the only node empties both ends; on an empty list nothing changes.
			if (m_head == null) m_tail = null;
			else m_head.m_pre = null;
			m_count--;
		}
	}

	//移除最后元素
	public void RemoveTail()
	{
		if (m_tail != null)
		{
			ClbDLinkNode pNode = m_tail.m_pre;
			m_tail = null;
			m_tail = pNode;
			if (m_tail == null) m_head = null;
			else m_tail.m_next = null;
			m_count--;
		}
	}

	//在当前迭代点之后插入一个元素
	public void InsertAfter(ClbDLinkIterator pIter, Object pData)
	{
		if (pIter.m_node != null)
		{
			pIter.m_node.InsertAfter(pData);
			if (pIter.m_node == m_tail) m_tail = m_tail.m_next;
			m_count++;
		}
		else
		{
			Append(pData);
		}
	}

	//在当前迭代点之前插入一个元素
	public void InsertBefore(ClbDLinkIterator pIter, Object pData)
	{
		if (pIter.m_node != null)
		{
			pIter.m_node.InsertBefore(pData);
			if (pIter.m_node == m_head) m_head = m_head.m_pre;
			m_count++;
		}
		else
		{
			Prepend(pData);
		}
	}

	//移除这个地方的一个元素
	public void Remove(ClbDLinkIterator pIter)
	{
		if (pIter.m_node != null)
		{
			ClbDLinkNode pNode = pIter.m_node;
			//Check the node
			if (pNode == m_head) m_head = m_head.m_next; //The head point is changed 
			else if (pNode == m_tail) m_tail = m_tail.m_pre; //The tail point is changed
			// The iterator steps to the next node so it stays usable after the removal.
			pIter.Forth();
			pNode.DeLink();
			// With a single node, head becomes null but the else-if leaves m_tail on the removed
			// node, so it is cleared here.
			if (m_head == null) m_tail = null;
			m_count--;
		}
	}

	//返回一个迭代器
	public ClbDLinkIterator GetIterator()
	{
		return new ClbDLinkIterator(this, m_head);
	}

}
